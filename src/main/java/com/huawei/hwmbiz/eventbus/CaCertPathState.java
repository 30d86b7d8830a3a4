package com.huawei.hwmbiz.eventbus;

/**
 * The path of the CA certificate used to check the server. (EventBus event)
 */
public class CaCertPathState {
    private final String caCertPath;

    public CaCertPathState(String caCertPath) {
        this.caCertPath = caCertPath;
    }

    public String getCaCertPath() {
        return caCertPath;
    }
}
