/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmConfListInfo {
    private String accessNumber;
    private String chairmanPwd;
    private String confId;
    private String confSubject;
    private String endTime;
    private String generalPwd;
    private String guestJoinUri;
    private String scheduserName;
    private String startTime;
    private String vmrConferenceId;
    public String getAccessNumber() {
        return accessNumber;
    }
    public String getChairmanPwd() {
        return chairmanPwd;
    }
    public String getConfId() {
        return confId;
    }
    public String getConfSubject() {
        return confSubject;
    }
    public String getEndTime() {
        return endTime;
    }
    public String getGeneralPwd() {
        return generalPwd;
    }
    public String getGuestJoinUri() {
        return guestJoinUri;
    }
    public String getScheduserName() {
        return scheduserName;
    }
    public String getStartTime() {
        return startTime;
    }
    public String getVmrConferenceId() {
        return vmrConferenceId;
    }
    public void setGuestJoinUri(String arg0) {
        this.guestJoinUri = arg0;
    }
}
