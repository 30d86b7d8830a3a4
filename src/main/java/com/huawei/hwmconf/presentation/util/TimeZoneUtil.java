package com.huawei.hwmconf.presentation.util;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Positions of time zones in the list the time-zone picker shows (the system's zone ids).
 */
public class TimeZoneUtil {
    private static final TimeZoneUtil INSTANCE = new TimeZoneUtil();

    public static TimeZoneUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Position of the device's time zone (0 when the list lacks it).
     */
    public int getDefaultTimeZonePos() {
        int pos = Arrays.asList(TimeZone.getAvailableIDs()).indexOf(TimeZone.getDefault().getID());
        return Math.max(pos, 0);
    }
}
