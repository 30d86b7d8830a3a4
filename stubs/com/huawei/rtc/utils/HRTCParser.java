/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.utils;

/**
 * Reads values out of the engine's tagged parameter strings ("<tag>value</tag>").
 */
public class HRTCParser {
    private HRTCParser() {
    }

    /**
     * @return the text between left and right, or the default when either is absent
     */
    public static String findStringElement(String element, String left, String right, String defaultVal) {
        if (element == null) {
            return defaultVal;
        }
        int start = element.indexOf(left);
        if (start < 0) {
            return defaultVal;
        }
        start += left.length();
        int end = element.indexOf(right, start);
        return end < 0 ? defaultVal : element.substring(start, end);
    }

    public static int stringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long stringToLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
