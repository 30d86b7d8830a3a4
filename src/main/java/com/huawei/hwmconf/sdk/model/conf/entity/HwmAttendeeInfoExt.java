package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.conflogic.HwmAttendeeInfo;

/**
 * An attendee built on the app side for the conference SDK.
 */
public class HwmAttendeeInfoExt extends HwmAttendeeInfo {
}
