/*
 * A plain mutable holder of a 1:1 call's data, filled through setters and read through getters
 * with no checks. Unset fields keep the Java defaults: a null peer, zero numbers and false flags.
 * CallRecordDaoModel.newInstance copies the peer, start time, type, state, success flag and miss
 * reason into a call record. The reason code, callee busy flag and encryption flag are not copied.
 */
package com.huawei.hwmconf.sdk.model.call.entity;

/**
 * A snapshot of a 1:1 call: the peer, start time, call type and state, and how it ended (reason
 * code, callee busy, missed).
 */
public class CallInfo {
    private PeerInfo peerInfo;

    /**
     * Stored as given, with no unit fixed here; the call record copies it unchanged.
     */
    private long startTime;

    private int callType;

    private int callState;

    private boolean callSuccess;

    private int reasonCode;

    private boolean calleeBusy;

    private int missReason;

    private boolean encryptCall;

    /**
     * Null when setPeerInfo was never called; CallRecordDaoModel.newInstance checks for that and
     * then leaves all four peer fields null.
     */
    public PeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(PeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public boolean isCallSuccess() {
        return callSuccess;
    }

    public void setCallSuccess(boolean callSuccess) {
        this.callSuccess = callSuccess;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public boolean isCalleeBusy() {
        return calleeBusy;
    }

    public void setCalleeBusy(boolean calleeBusy) {
        this.calleeBusy = calleeBusy;
    }

    public int getMissReason() {
        return missReason;
    }

    public void setMissReason(int missReason) {
        this.missReason = missReason;
    }

    public void setEncryptCall(boolean encryptCall) {
        this.encryptCall = encryptCall;
    }
}
