/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmOneKeyEnterConfParamEx {
    private HwmConfAdvanceSet advanceSet;
    private String confAccessNum;
    private String confId;
    private String confPwd;
    private int inviteMode;
    private int isVideoConf;
    public String getConfId() {
        return confId;
    }
    public int getIsVideoConf() {
        return isVideoConf;
    }
    public void setAdvanceSet(HwmConfAdvanceSet arg0) {
        this.advanceSet = arg0;
    }
    public void setConfAccessNum(String arg0) {
        this.confAccessNum = arg0;
    }
    public void setConfId(String arg0) {
        this.confId = arg0;
    }
    public void setConfPwd(String arg0) {
        this.confPwd = arg0;
    }
    public void setInviteMode(int arg0) {
        this.inviteMode = arg0;
    }
    public void setIsVideoConf(int arg0) {
        this.isVideoConf = arg0;
    }
}
