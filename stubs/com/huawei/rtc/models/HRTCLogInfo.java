/* Stand-in for a part of the vendor RTC engine binding (rtc); the native engine is not rebuilt. */
package com.huawei.rtc.models;

/**
 * Where and how much the engine logs.
 */
public class HRTCLogInfo {
    private HRTCLogLevel level;
    private String path;
    /**
     * How much the engine logs.
     */
    public enum HRTCLogLevel {
        HRTC_LOG_LEVEL_ERROR,
        HRTC_LOG_LEVEL_WARNING,
        HRTC_LOG_LEVEL_INFO,
        HRTC_LOG_LEVEL_DEBUG
    }

    public HRTCLogLevel getLevel() {
        return level;
    }

    public void setLevel(HRTCLogLevel level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
