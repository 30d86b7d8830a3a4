package com.huawei.hwmbiz.eventbus;

/**
 * The result of a logout: 0 or an error code, and its message (EventBus event).
 */
public class LogoutResult {
    private final long l;

    private final String s;

    public LogoutResult(long l, String s) {
        this.l = l;
        this.s = s;
    }

    public long getL() {
        return l;
    }

    public String getS() {
        return s;
    }
}
