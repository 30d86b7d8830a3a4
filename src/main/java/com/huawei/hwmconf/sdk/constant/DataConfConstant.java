package com.huawei.hwmconf.sdk.constant;

/**
 * States of the data conference connection.
 */
public class DataConfConstant {
    /**
     * Whether a port (signal or media) of the data conference is connected.
     */
    public enum PORT_CONNECT_STATUS {
        PORT_CONNECT,
        PORT_DISCONNECT
    }

    /**
     * What a lost connection interrupted: nothing, screen sharing (AS) or the whiteboard (WB).
     */
    public enum DISCONNECT_NOTIFY_TYPE {
        TYPE_NULL,
        TYPE_AS,
        TYPE_WB
    }
}
