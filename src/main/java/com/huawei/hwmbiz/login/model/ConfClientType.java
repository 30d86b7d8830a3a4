package com.huawei.hwmbiz.login.model;

/**
 * The device a participant joined with (1 mobile, 2 pad); every other number is OTHERS.
 */
public enum ConfClientType {
    CONF_CLIENT_TYPE_PC(0),
    CONF_CLIENT_TYPE_MOBILE(1),
    CONF_CLIENT_TYPE_PAD(2),
    CONF_CLIENT_TYPE_OTHERS(-1);

    private final int type;

    ConfClientType(int type) {
        this.type = type;
    }

    public static ConfClientType valueOf(int type) {
        for (ConfClientType clientType : values()) {
            if (clientType.type == type) {
                return clientType;
            }
        }
        return CONF_CLIENT_TYPE_OTHERS;
    }
}
