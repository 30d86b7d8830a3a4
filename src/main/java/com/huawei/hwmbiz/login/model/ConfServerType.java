package com.huawei.hwmbiz.login.model;

/**
 * The kind of conference server meetings run on: 0 MCU, 1 RTC.
 */
public enum ConfServerType {
    CONF_SERVER_MCU(0),
    CONF_SERVER_RTC(1);

    private final int type;

    ConfServerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ConfServerType valueOf(int type) {
        return type == CONF_SERVER_RTC.type ? CONF_SERVER_RTC : CONF_SERVER_MCU;
    }
}
