/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class PhoneConfigInfo {
    private String attendeeNum;
    private String confId;
    private String confNum;
    private String hostPwd;
    private String serverUrl;
    private String sessFlag;
    public void setAttendeeNum(String arg0) {
        this.attendeeNum = arg0;
    }
    public void setConfId(String arg0) {
        this.confId = arg0;
    }
    public void setConfNum(String arg0) {
        this.confNum = arg0;
    }
    public void setHostPwd(String arg0) {
        this.hostPwd = arg0;
    }
    public void setServerUrl(String arg0) {
        this.serverUrl = arg0;
    }
    public void setSessFlag(String arg0) {
        this.sessFlag = arg0;
    }
}
