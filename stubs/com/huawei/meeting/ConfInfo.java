/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfInfo {
    private int callId;
    private int confId;
    private String confKey;
    private int confOption;
    private String confTitle;
    private String hostKey;
    private int m;
    private String siteId;
    private String siteUrl;
    private String svrIp;
    private String svrinterIp;
    private int t;
    private long userId;
    private byte[] userInfo;
    private int userInfoLen;
    private String userName;
    private String userUri;
    public String getSvrIp() {
        return svrIp;
    }
    public String getSvrinterIp() {
        return svrinterIp;
    }
    public void setCallId(int arg0) {
        this.callId = arg0;
    }
    public void setConfId(int arg0) {
        this.confId = arg0;
    }
    public void setConfKey(String arg0) {
        this.confKey = arg0;
    }
    public void setConfOption(int arg0) {
        this.confOption = arg0;
    }
    public void setConfTitle(String arg0) {
        this.confTitle = arg0;
    }
    public void setHostKey(String arg0) {
        this.hostKey = arg0;
    }
    public void setM(int arg0) {
        this.m = arg0;
    }
    public void setSiteId(String arg0) {
        this.siteId = arg0;
    }
    public void setSiteUrl(String arg0) {
        this.siteUrl = arg0;
    }
    public void setSvrIp(String arg0) {
        this.svrIp = arg0;
    }
    public void setSvrinterIp(String arg0) {
        this.svrinterIp = arg0;
    }
    public void setT(int arg0) {
        this.t = arg0;
    }
    public void setUserId(long arg0) {
        this.userId = arg0;
    }
    public void setUserInfo(byte[] arg0) {
        this.userInfo = arg0;
    }
    public void setUserInfoLen(int arg0) {
        this.userInfoLen = arg0;
    }
    public void setUserName(String arg0) {
        this.userName = arg0;
    }
    public void setUserUri(String arg0) {
        this.userUri = arg0;
    }
}
