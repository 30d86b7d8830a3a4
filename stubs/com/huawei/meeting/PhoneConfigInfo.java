/* Stand-in for a type of the vendor data-conference SDK binding (meeting); the native SDK is not rebuilt. */
package com.huawei.meeting;


public class PhoneConfigInfo {
    private String attendeeNum;
    private String sessFlag;
    public void setAttendeeNum(String arg0) {
        this.attendeeNum = arg0;
    }
    public void setSessFlag(String arg0) {
        this.sessFlag = arg0;
    }
}
