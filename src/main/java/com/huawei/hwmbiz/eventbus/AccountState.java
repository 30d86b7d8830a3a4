package com.huawei.hwmbiz.eventbus;

/**
 * The account state reported at automatic login, e.g. "disable". (EventBus event)
 */
public class AccountState {
    private final String state;

    public AccountState(String state) {
        this.state = state;
    }
}
