package com.huawei.hwmbiz.eventbus;

/**
 * The first automatic login requires the user to change the password. (EventBus event)
 */
public class ChangePasswordState {
    private final String account;

    private final String password;

    public ChangePasswordState(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
