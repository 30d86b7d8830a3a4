/* Stand-in for a data type of the native conference SDK binding (conflogic); the native SDK is not rebuilt. */
package com.huawei.conflogic;


public enum HwmAttendeeType {
    ATTENDEE_TYPE_TELEPHONE, ATTENDEE_TYPE_NORMAL, ATTENDEE_TYPE_WELINKC;
}
