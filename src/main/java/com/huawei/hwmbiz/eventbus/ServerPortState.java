package com.huawei.hwmbiz.eventbus;

/**
 * The port of the login server. (EventBus event)
 */
public class ServerPortState {
    private final int serverPort;

    public ServerPortState(int serverPort) {
        this.serverPort = serverPort;
    }

    public int getServerPort() {
        return serverPort;
    }
}
