package com.huawei.hwmbiz.eventbus;

/**
 * The address of the login server. (EventBus event)
 */
public class ServerAddresState {
    private final String serverAddress;

    public ServerAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
