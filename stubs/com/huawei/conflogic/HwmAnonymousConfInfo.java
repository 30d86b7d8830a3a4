/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmAnonymousConfInfo {
    private String confId;
    private String confPwd;
    private String accessCode;
    private String nickName;
    private HwmConfAdvanceSet advanceSet;
    public String getNickName() {
        return nickName;
    }
    public void setConfId(String arg0) {
        this.confId = arg0;
    }
    public void setConfPwd(String arg0) {
        this.confPwd = arg0;
    }
    public void setAccessCode(String arg0) {
        this.accessCode = arg0;
    }
    public void setNickName(String arg0) {
        this.nickName = arg0;
    }
    public void setAdvanceSet(HwmConfAdvanceSet arg0) {
        this.advanceSet = arg0;
    }
}
