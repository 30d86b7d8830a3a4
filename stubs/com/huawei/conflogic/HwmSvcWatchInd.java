/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmSvcWatchInd {
    private String confName;
    private String number;
    private String participantId;
    private int ssrc;
    public String getConfName() {
        return confName;
    }
    public String getNumber() {
        return number;
    }
    public String getParticipantId() {
        return participantId;
    }
    public int getSsrc() {
        return ssrc;
    }
}
