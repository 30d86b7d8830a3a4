/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

public class HwmJoinConfNeedPwdInfo {
    private String accessCode;
    private String confId;
    private int needPwd;
    private int confServerType;
    private int isVideoConf;
    private String returnDesc;

    public String getAccessCode() {
        return accessCode;
    }

    public String getConfId() {
        return confId;
    }

    public int getNeedPwd() {
        return needPwd;
    }

    public int getConfServerType() {
        return confServerType;
    }

    public int getIsVideoConf() {
        return isVideoConf;
    }

    public String getReturnDesc() {
        return returnDesc;
    }
}
