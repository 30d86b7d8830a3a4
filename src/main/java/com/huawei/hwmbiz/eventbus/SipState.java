package com.huawei.hwmbiz.eventbus;

/**
 * Whether calls are possible (the SIP account is registered). (EventBus event)
 */
public class SipState {
    private final boolean callEnable;

    public SipState(boolean callEnable) {
        this.callEnable = callEnable;
    }

    public boolean isCallEnable() {
        return callEnable;
    }
}
