/*
 * Holds the state of one call (id, type, state, status, peer details, start time, success flag)
 * and forwards call-control requests to the TupConfSDKManager singleton. Most control methods send
 * the stored mCallId, so setCallId must run before accepting, rejecting, ending or switching
 * media. startCall is the exception: it records the peer, start time, state and type locally, then
 * asks the SDK to dial. getCallInfo hands out a snapshot, while getPeerInfo exposes the live peer
 * object.
 */
package com.huawei.hwmconf.sdk.model.call;

import android.text.TextUtils;

import com.huawei.conflogic.HwmAcceptCallParamEx;
import com.huawei.conflogic.HwmConfAdvanceSet;
import com.huawei.conflogic.HwmCreateConfInfo;
import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;
import com.huawei.hwmconf.tup.TupConfSDKManager;

public class CallService {
    /**
     * Starts at 0 until setCallId runs; every SDK request except startCall, transToConf and
     * corpPstn carries this id.
     */
    private int mCallId;
    /**
     * isVideo treats 1 as video, and startCall writes 1 or 0 from its flag.
     */
    private int mCallType;
    /**
     * Mutated in place by the peer setters; getPeerInfo returns this same instance, so a caller's
     * edits change this call's state.
     */
    private PeerInfo mPeerInfo = new PeerInfo();
    private long mCallStartTime;
    private int mCallState = 0;
    /**
     * Kept apart from mCallState and not copied by getCallInfo, so it is read only through
     * getCallStatus.
     */
    private int mCallStatus = 255;
    private boolean isCallSuccess = false;
    private boolean isCTDCall;

    public boolean isCTDCall() {
        return isCTDCall;
    }

    public void setCTDCall(boolean CTDCall) {
        isCTDCall = CTDCall;
    }

    /**
     * Copies five peer fields into a fresh PeerInfo so later setter calls do not alter the
     * returned snapshot; call id, status and the CTD flag are not included.
     */
    public CallInfo getCallInfo() {
        CallInfo callInfo = new CallInfo();
        PeerInfo peerInfo = new PeerInfo();
        peerInfo.setPeerName(mPeerInfo.getPeerName());
        peerInfo.setPeerNumber(mPeerInfo.getPeerNumber());
        peerInfo.setPeerAccount(mPeerInfo.getPeerAccount());
        peerInfo.setPeerUuid(mPeerInfo.getPeerUuid());
        peerInfo.setThirdAccountId(mPeerInfo.getThirdAccountId());
        callInfo.setPeerInfo(peerInfo);
        callInfo.setStartTime(mCallStartTime);
        callInfo.setCallType(mCallType);
        callInfo.setCallState(mCallState);
        callInfo.setCallSuccess(isCallSuccess);
        return callInfo;
    }

    public int getCallStatus() {
        return mCallStatus;
    }

    public void setCallStatus(int callStatus) {
        mCallStatus = callStatus;
    }

    public void setCallState(int callState) {
        mCallState = callState;
    }

    public int getCallId() {
        return mCallId;
    }

    public void setCallId(int callId) {
        mCallId = callId;
    }

    public boolean isVideo() {
        return mCallType == 1;
    }

    public void setCallType(int callType) {
        mCallType = callType;
    }

    public int getCallType() {
        return mCallType;
    }

    public void setPeerName(String name) {
        mPeerInfo.setPeerName(name);
    }

    public void setPeerNumber(String number) {
        mPeerInfo.setPeerNumber(number);
    }

    public void setPeerAccount(String account) {
        mPeerInfo.setPeerAccount(account);
    }

    public void setPeerUuid(String uuid) {
        mPeerInfo.setPeerUuid(uuid);
    }

    public PeerInfo getPeerInfo() {
        return mPeerInfo;
    }

    public long getCallStartTime() {
        return mCallStartTime;
    }

    public void setCallStartTime(long startTime) {
        mCallStartTime = startTime;
    }

    public boolean isCallSuccess() {
        return isCallSuccess;
    }

    public void setCallSuccess(boolean callSuccess) {
        isCallSuccess = callSuccess;
    }

    public int acceptCall(boolean isVideo) {
        return TupConfSDKManager.getInstance().acceptCall(mCallId, isVideo);
    }

    public int acceptCallEx(boolean isVideo, boolean allowVideo) {
        // The first advance-set value is fixed at 1 and the second follows allowVideo; for example
        // isVideo=true, allowVideo=false gives a param of (mCallId, 1, set(1, 0)).
        HwmConfAdvanceSet advanceSet = new HwmConfAdvanceSet(1, allowVideo ? 1 : 0);
        HwmAcceptCallParamEx param = new HwmAcceptCallParamEx(mCallId, isVideo ? 1 : 0, advanceSet);
        return TupConfSDKManager.getInstance().acceptCallEx(param);
    }

    public int replyAddVideo(boolean isAccept) {
        return TupConfSDKManager.getInstance().replyAddVideo(mCallId, isAccept);
    }

    /**
     * 发起电话呼叫.
     *
     * @param name name
     * @param call call
     * @param isVideo isVideo
     */
    public int startCall(String name, String call, boolean isVideo) {
        // A null or empty number returns -1 before any local state is touched or the SDK is
        // called.
        if (TextUtils.isEmpty(call)) {
            return -1;
        }
        setPeerName(name);
        setPeerNumber(call);
        // Local fields are written before the SDK call, so they stay set (state 2, start time)
        // even when the SDK returns a failure code.
        setCallStartTime(System.currentTimeMillis());
        setCallState(2);
        setCallType(isVideo ? 1 : 0);
        // The SDK's return code is passed back unchanged, and name is forwarded even when it is
        // null or empty.
        return TupConfSDKManager.getInstance().startCall(name, call, isVideo);
    }

    public int rejectCall() {
        return TupConfSDKManager.getInstance().rejectCall(mCallId);
    }

    public int endCall() {
        return TupConfSDKManager.getInstance().endCall(mCallId);
    }

    public int switchToAudio() {
        return TupConfSDKManager.getInstance().switchToAudio(mCallId);
    }

    public int switchToVideo() {
        return TupConfSDKManager.getInstance().switchToVideo(mCallId);
    }

    /**
     * Uses only the supplied conference info, not this call's id.
     */
    public int transToConf(HwmCreateConfInfo confInfo) {
        return TupConfSDKManager.getInstance().transToConf(confInfo);
    }

    public int corpPstn() {
        return TupConfSDKManager.getInstance().corpPstn();
    }
}
