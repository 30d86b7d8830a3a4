/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmCallRecordInfo {
    private int isCallOut;
    private int isCallSuccess;
    private int reasonCode;
    private String reasonTextEx;
    public int getIsCallOut() {
        return isCallOut;
    }
    public int getIsCallSuccess() {
        return isCallSuccess;
    }
    public int getReasonCode() {
        return reasonCode;
    }
    public String getReasonTextEx() {
        return reasonTextEx;
    }
}
