package com.huawei.hwmbiz.eventbus;

/**
 * The port of the portal server. (EventBus event)
 */
public class ServerUportalPortState {
    private final int serverPort;

    public ServerUportalPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
