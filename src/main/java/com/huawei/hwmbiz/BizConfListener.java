/*
 * Forwards conference events from the conference SDK to the notification handler held in the
 * global BizSdkConfig. Each override looks up HWMBizSdk.getBizSdkConfig() again for every event,
 * so a handler that is set or replaced after init is used from the next event on. When the config
 * or its handler is null, the event is dropped without error. Only onSelfRoleChanged also runs the
 * superclass implementation.
 */
package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.sdk.SimpleConfListener;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;

import java.util.List;

public class BizConfListener extends SimpleConfListener {

    @Override
    public void onGetConfListNotify(List<ConfBaseInfo> confBaseInfos) {
        // Both checks are needed: HWMBizSdk holds no config until init or setBizSdkConfig runs,
        // and a config's handler field starts as null.
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onConfListChanged(confBaseInfos);
        }
    }

    @Override
    public void onSelfRoleChanged(boolean isChairMan, boolean hasChairMan) {
        // The superclass runs first, so whatever it does with the role change is done before the
        // handler is told.
        super.onSelfRoleChanged(isChairMan, hasChairMan);
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            // The isChairMan flag is passed through as-is. No other value is derived from
            // the role change.
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onIsSelfChairManChanged(isChairMan);
        }
    }

    @Override
    public void onAttendeeListUpdate(List<HwmParticipantInfo> list) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onAttendeelistUpdate(list);
        }
    }

    @Override
    public void onRecordPermissionNotify(boolean isAuthorized) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onRecordPermissionChanged(isAuthorized);
        }
    }

    @Override
    public void onAIConfRecordStateNotify(int recordState) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            // recordState and recordType are passed on as raw ints, with no mapping or range check
            // here.
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onAIConfRecordStateChanged(recordState);
        }
    }

    @Override
    public void onRecordTypeChangeNotify(int recordType) {
        if (HWMBizSdk.getBizSdkConfig() != null && HWMBizSdk.getBizSdkConfig().getBizNotificationHandler() != null) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onRecordTypeChanged(recordType);
        }
    }
}
