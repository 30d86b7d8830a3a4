package com.huawei.hwmbiz.login.model;

/**
 * Which login page the server lets the user open.
 */
public enum LoginIntent {
    LOGIN_DISABLE(0);

    final int value;

    LoginIntent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
