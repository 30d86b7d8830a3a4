/*
 * Callbacks through which the host learns of conference changes: the meeting list, whether the
 * user is chairman, the attendee list, and recording permission, state and type.
 */
package com.huawei.hwmbiz;

import com.huawei.conflogic.HwmParticipantInfo;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;

import java.util.List;

/**
 * The host's handler of conference events (set through BizSdkConfig).
 */
public interface BizNotificationHandler {
    void onConfListChanged(List<ConfBaseInfo> confBaseInfos);

    void onIsSelfChairManChanged(boolean isChairMan);

    void onAttendeelistUpdate(List<HwmParticipantInfo> list);

    void onRecordPermissionChanged(boolean isAuthorized);

    void onAIConfRecordStateChanged(int recordState);

    void onRecordTypeChanged(int recordType);
}
