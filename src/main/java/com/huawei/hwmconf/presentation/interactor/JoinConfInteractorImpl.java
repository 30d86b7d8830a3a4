/*
 * Turns a JoinConfModel into the SDK's join parameters and hands them, with the caller's callback,
 * to the meeting API; results arrive only through that callback. Both join paths share the camera
 * and mic settings built by advanceSet.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.conflogic.HwmAnonymousConfInfo;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmJoinConfByIdParam;
import com.huawei.hwmconf.presentation.model.JoinConfModel;
import com.huawei.hwmconf.sdk.ConfApi;
import com.huawei.hwmconf.sdk.HWMConf;
import com.huawei.hwmconf.sdk.model.conf.entity.JoinConfReturnParam;
import com.huawei.hwmfoundation.callback.HwmCallback;

/**
 * JoinConfInteractor over the conference SDK.
 */
public class JoinConfInteractorImpl implements JoinConfInteractor {
    @Override
    public ConfApi getConfApi() {
        // Looked up through the HWMConf singleton on each call, never cached.
        return HWMConf.getInstance().getConfSdkApi().getConfApi();
    }

    @Override
    public void enterConfById(JoinConfModel model, HwmCallback<JoinConfReturnParam> callback) {
        HwmJoinConfByIdParam param = new HwmJoinConfByIdParam();
        param.setConfId(model.getConfId());
        param.setConfPwd(model.getConfPwd());
        param.setAdvanceSet(advanceSet(model));
        getConfApi().joinConfById(param, callback);
    }

    @Override
    public void enterAnonymousConf(JoinConfModel model, HwmCallback<JoinConfReturnParam> callback) {
        HwmAnonymousConfInfo info = new HwmAnonymousConfInfo();
        info.setConfId(model.getConfId());
        info.setConfPwd(model.getConfPwd());
        // The anonymous path adds the access code and nickname, which the by-id path does not
        // send.
        info.setAccessCode(model.getAccessCode());
        info.setNickName(model.getNickName());
        info.setAdvanceSet(advanceSet(model));
        getConfApi().anonymousJoinConf(info, callback);
    }

    /**
     * The SDK takes int flags, 1 for on and 0 for off. Example: camera on and mic off give
     * isOpenCam 1 and isOpenMic 0.
     */
    private static HwmConfAdvanceSet advanceSet(JoinConfModel model) {
        HwmConfAdvanceSet advanceSet = new HwmConfAdvanceSet();
        advanceSet.setIsOpenCam(model.isOpenCamera() ? 1 : 0);
        advanceSet.setIsOpenMic(model.isOpenMic() ? 1 : 0);
        return advanceSet;
    }
}
