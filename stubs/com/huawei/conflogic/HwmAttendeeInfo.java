/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


/**
 * Holds one attendee's fields as set by callers; only the account id, auto-invite flag, name and
 * number can be read back.
 */
public class HwmAttendeeInfo {
    private String acountId;
    private String appId;
    private String email;
    private int isAutoInvite;
    private int isMute;
    private String name;
    private String number;
    private HwmConfRole role;
    private String sms;
    private String thirdAccount;
    private HwmAttendeeType type;
    private String userUuid;
    public String getAcountId() {
        return acountId;
    }
    public int getIsAutoInvite() {
        return isAutoInvite;
    }
    public String getName() {
        return name;
    }
    public String getNumber() {
        return number;
    }
    public void setAcountId(String arg0) {
        this.acountId = arg0;
    }
    public void setAppId(String arg0) {
        this.appId = arg0;
    }
    public void setEmail(String arg0) {
        this.email = arg0;
    }
    public void setIsAutoInvite(int arg0) {
        this.isAutoInvite = arg0;
    }
    public void setIsMute(int arg0) {
        this.isMute = arg0;
    }
    public void setName(String arg0) {
        this.name = arg0;
    }
    public void setNumber(String arg0) {
        this.number = arg0;
    }
    public void setRole(HwmConfRole arg0) {
        this.role = arg0;
    }
    public void setSms(String arg0) {
        this.sms = arg0;
    }
    public void setThirdAccount(String arg0) {
        this.thirdAccount = arg0;
    }
    public void setType(HwmAttendeeType arg0) {
        this.type = arg0;
    }
    public void setUserUuid(String arg0) {
        this.userUuid = arg0;
    }
}
