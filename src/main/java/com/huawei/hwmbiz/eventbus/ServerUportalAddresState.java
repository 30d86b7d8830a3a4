package com.huawei.hwmbiz.eventbus;

/**
 * The address of the portal server. (EventBus event)
 */
public class ServerUportalAddresState {
    private final String serverAddress;

    public ServerUportalAddresState(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerUri() {
        return serverAddress;
    }
}
