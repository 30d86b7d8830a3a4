package com.huawei.hwmbiz.eventbus;

/**
 * Automatic login failed on a wrong account or password. (EventBus event)
 */
public class AccountOrPasswordErrorState {
    private final boolean error;

    public AccountOrPasswordErrorState(boolean error) {
        this.error = error;
    }
}
