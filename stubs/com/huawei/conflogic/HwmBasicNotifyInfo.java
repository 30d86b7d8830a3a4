/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmBasicNotifyInfo {
    private int callId;
    private int callType;
    private String displayName;
    private int isCtd;
    private String telNum;
    public int getCallId() {
        return callId;
    }
    public int getCallType() {
        return callType;
    }
    public String getDisplayName() {
        return displayName;
    }
    public int getIsCtd() {
        return isCtd;
    }
    public String getTelNum() {
        return telNum;
    }
}
