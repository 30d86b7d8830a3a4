package com.huawei.hwmconf.sdk.dao.model;

import com.huawei.hwmconf.sdk.model.call.entity.CallInfo;
import com.huawei.hwmconf.sdk.model.call.entity.PeerInfo;

/**
 * A record of a 1:1 call for the call history (stored as JSON): the peer, when, audio or video,
 * and whether it connected or was missed.
 */
public class CallRecordDaoModel {
    private String peerName;

    private String peerNumber;

    private String peerAccount;

    private String peerUuid;

    private long startTime;

    private int callType;

    private int callState;

    private boolean callSuccess;

    private int missReason;

    public static CallRecordDaoModel newInstance(CallInfo callInfo) {
        CallRecordDaoModel model = new CallRecordDaoModel();
        PeerInfo peerInfo = callInfo.getPeerInfo();
        if (peerInfo != null) {
            model.peerName = peerInfo.getPeerName();
            model.peerNumber = peerInfo.getPeerNumber();
            model.peerAccount = peerInfo.getPeerAccount();
            model.peerUuid = peerInfo.getPeerUuid();
        }
        model.startTime = callInfo.getStartTime();
        model.callType = callInfo.getCallType();
        model.callState = callInfo.getCallState();
        model.callSuccess = callInfo.isCallSuccess();
        model.missReason = callInfo.getMissReason();
        return model;
    }
}
