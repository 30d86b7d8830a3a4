package com.huawei.hwmbiz.eventbus;

/**
 * The password of an account was changed by the user. (EventBus event)
 */
public class ChangePasswordFinishState {
    private final String account;

    private final String password;

    public ChangePasswordFinishState(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
