package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmConfOnCallIncommingNotify;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

/**
 * Told about a 1:1 call: incoming, connected, ended, video added or removed, status changes and
 * turning the call into a meeting.
 */
public interface CallListener {
    void onCallStatusChanged(int callStatus);

    void onRefreshLocalView(boolean resolutionChanged);

    void onRefreshRemoteView();

    void onCallIncoming(HwmConfOnCallIncommingNotify.Param callIncommingInfo);

    void onCallConnected();

    void onCallEnded(CallInfo callInfo);

    void onAddVideoRequest();

    void onDelVideoRequest();

    void onModifyVideoResult(int result);

    void onCallSessionModify(int callType);

    void onCallTransToConfNotify();

    void onCallTransToConfResult(int result);

    void onStopCallRingNotify();

    void onLowVideoBwNotify(int msgType);
}
