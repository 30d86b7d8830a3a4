/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmJoinConfByIdParam {
    private HwmConfAdvanceSet advanceSet;
    private String confId;
    private String confPwd;
    public String getConfId() {
        return confId;
    }
    public void setAdvanceSet(HwmConfAdvanceSet arg0) {
        this.advanceSet = arg0;
    }
    public void setConfId(String arg0) {
        this.confId = arg0;
    }
    public void setConfPwd(String arg0) {
        this.confPwd = arg0;
    }
}
