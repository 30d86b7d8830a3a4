package com.huawei.hwmchat.util;

/**
 * Difference between the server's clock and this device's (milliseconds, server minus local),
 * learnt from the server's message times.
 */
public class TimeOffsets {
    private static final TimeOffsets INSTANCE = new TimeOffsets();
    private volatile long offsetByServer;

    public static TimeOffsets getInstance() {
        return INSTANCE;
    }

    public long getOffsetByServer() {
        return offsetByServer;
    }

    /**
     * From a time the server stamped now.
     */
    public void updateByServerTime(long serverTime) {
        offsetByServer = serverTime - System.currentTimeMillis();
    }
}
