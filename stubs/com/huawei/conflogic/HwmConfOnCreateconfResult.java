/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfOnCreateconfResult extends HwmConfNotifyBase {
    public Param param;
    public static class Param {
        public String confAccessNum;
        public String confChairPwd;
        public String confEndTime;
        public String confGuestUri;
        public String confId;
        public String confPwd;
        public String confScheduserName;
        public String confStartTime;
        public String confSubject;
        public int mediaType;
        public int result;
        public String vmrConferenceId;
    }
}
