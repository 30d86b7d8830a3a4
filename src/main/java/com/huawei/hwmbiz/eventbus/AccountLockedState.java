package com.huawei.hwmbiz.eventbus;

/**
 * The account was locked while logging in automatically. (EventBus event)
 */
public class AccountLockedState {
    private final boolean locked;

    public AccountLockedState(boolean locked) {
        this.locked = locked;
    }
}
