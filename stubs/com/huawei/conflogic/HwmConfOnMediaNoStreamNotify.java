/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public class HwmConfOnMediaNoStreamNotify extends HwmConfNotifyBase {
    public Param param;
    public static class Param {
        public int callId;
        public int duration;
        public int inviteMode;
        public int isNeedLeaveConf;
        public int isNeedReEnterConf;
        public int leaveMode;
    }
}
