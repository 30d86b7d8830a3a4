/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmExtraConfigInfo {
    private int callInRestrictionType;
    private int isGuestFreePwd;
    private int isSendCalendarNotify;
    private int isSendNotify;
    private int isSendSms;
    private int supportTerminal;
    public void setCallInRestrictionType(int arg0) {
        this.callInRestrictionType = arg0;
    }
    public void setIsGuestFreePwd(int arg0) {
        this.isGuestFreePwd = arg0;
    }
    public void setIsSendCalendarNotify(int arg0) {
        this.isSendCalendarNotify = arg0;
    }
    public void setIsSendNotify(int arg0) {
        this.isSendNotify = arg0;
    }
    public void setIsSendSms(int arg0) {
        this.isSendSms = arg0;
    }
    public void setSupportTerminal(int arg0) {
        this.supportTerminal = arg0;
    }
}
