/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;

import java.util.List;

public class HwmConfOnMobileAttendeeListUpdateNotify extends HwmConfNotifyBase {
    public Param param;
    public static class Param {
        public List<HwmParticipantInfo> attendeeList;
        public HwmParticipantInfo self;
    }
}
