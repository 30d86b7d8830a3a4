package com.huawei.hwmbiz.eventbus;

/**
 * Whether a call or meeting is going on. (EventBus event)
 */
public class CallState {
    private final boolean inCall;

    public CallState(boolean inCall) {
        this.inCall = inCall;
    }
}
