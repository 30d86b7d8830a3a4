/*
 * Because SimpleCallListener is a concrete class and not abstract, each method that CallListener
 * declares needs an empty body here. A new callback added to CallListener must get a matching
 * method here too, or this class stops compiling.
 */
package com.huawei.hwmconf.sdk;

import com.huawei.conflogic.HwmConfOnCallIncommingNotify;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;

/**
 * A CallListener that ignores every notification; override the ones wanted.
 */
public class SimpleCallListener implements CallListener {
    @Override
    public void onCallStatusChanged(int callStatus) {
    }

    @Override
    public void onRefreshLocalView(boolean resolutionChanged) {
    }

    @Override
    public void onRefreshRemoteView() {
    }

    /**
     * Subclasses get the conference SDK's raw incoming-call parameters here, not a CallInfo.
     * CallInfo only arrives with onCallEnded.
     */
    @Override
    public void onCallIncoming(HwmConfOnCallIncommingNotify.Param callIncommingInfo) {
    }

    @Override
    public void onCallConnected() {
    }

    @Override
    public void onCallEnded(CallInfo callInfo) {
    }

    @Override
    public void onAddVideoRequest() {
    }

    @Override
    public void onDelVideoRequest() {
    }

    @Override
    public void onModifyVideoResult(int result) {
    }

    @Override
    public void onCallSessionModify(int callType) {
    }

    @Override
    public void onCallTransToConfNotify() {
    }

    /**
     * The integer result of turning the call into a meeting is passed on as it is. Nothing here
     * interprets its codes.
     */
    @Override
    public void onCallTransToConfResult(int result) {
    }

    @Override
    public void onStopCallRingNotify() {
    }

    @Override
    public void onLowVideoBwNotify(int msgType) {
    }
}
