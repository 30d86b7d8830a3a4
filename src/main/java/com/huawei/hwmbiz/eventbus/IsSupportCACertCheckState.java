package com.huawei.hwmbiz.eventbus;

/**
 * Whether the server certificate is checked against a CA. (EventBus event)
 */
public class IsSupportCACertCheckState {
    private final boolean supportCACertCheck;

    public IsSupportCACertCheckState(boolean supportCACertCheck) {
        this.supportCACertCheck = supportCACertCheck;
    }

    public boolean isSupportCACertCheck() {
        return supportCACertCheck;
    }
}
