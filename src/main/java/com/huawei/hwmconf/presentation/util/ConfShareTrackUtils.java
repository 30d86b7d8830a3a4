package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfRole;
import com.huawei.hwmfoundation.hook.model.UTEventIdEnum;

import commonutil.CommonUtil;
import commonutil.HwmUtilSpecialParam;

/**
 * Reports to the usage statistics how the meeting invitation was shared: the share kind, on
 * which screen, in which meeting and role.
 */
public class ConfShareTrackUtils {
    private ConfShareTrackUtils() {
    }

    public static void confShareTrack(IShareModel shareModel, ConfInfo confInfo, String className, ConfRole role) {
        HwmUtilSpecialParam param = new HwmUtilSpecialParam();
        param.setEventId(UTEventIdEnum.UT_UI.getEventId());
        param.setArg1("ut_event_conf_share");
        param.setArg2(className);
        param.setArg3(shareModel.getClass().getSimpleName() + ";" + (confInfo == null ? "" : confInfo.getConfId())
                + ";" + role);
        CommonUtil.getInst().UTAddUserTrack(param);
    }
}
