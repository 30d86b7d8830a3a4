package com.drarezo.im.api.manager;

/**
 * The IM clock: local time corrected by the offset to the server's clock learned at login.
 */
public class IMTime {
    private static volatile long offset;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }

    /** Sets the offset from a server time in milliseconds. */
    public static void sync(long serverTimeMillis) {
        offset = serverTimeMillis - System.currentTimeMillis();
    }
}
