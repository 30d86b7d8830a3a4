package com.huawei.hwmbiz.eventbus;

/**
 * The account was logged in elsewhere and this client kicked out. (EventBus event)
 */
public class KickOutState {
    private final String reason;

    public KickOutState(String reason) {
        this.reason = reason;
    }
}
