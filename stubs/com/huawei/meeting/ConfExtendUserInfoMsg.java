/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class ConfExtendUserInfoMsg extends ConfExtendMsg {
    private int deviceType;
    private String userName;
    private String userUri;
    private long userid;
    public int getDeviceType() {
        return deviceType;
    }
    public String getUserName() {
        return userName;
    }
    public String getUserUri() {
        return userUri;
    }
    public long getUserid() {
        return userid;
    }
}
