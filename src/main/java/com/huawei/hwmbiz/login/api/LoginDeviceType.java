package com.huawei.hwmbiz.login.api;

/**
 * The client type sent with an app id login.
 */
public enum LoginDeviceType {
    MOBILE(2);

    private final int value;

    LoginDeviceType(int value) {
        this.value = value;
    }

    public int getvalue() {
        return value;
    }
}
