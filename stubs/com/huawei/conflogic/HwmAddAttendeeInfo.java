/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmAddAttendeeInfo {
    private List<HwmAttendeeInfo> attendeeInfo;
    private int numOfAttendee;
    public List<HwmAttendeeInfo> getAttendeeInfo() {
        return attendeeInfo;
    }
    public int getNumOfAttendee() {
        return numOfAttendee;
    }
    public void setAttendeeInfo(List<HwmAttendeeInfo> arg0) {
        this.attendeeInfo = arg0;
    }
    public void setNumOfAttendee(int arg0) {
        this.numOfAttendee = arg0;
    }
}
