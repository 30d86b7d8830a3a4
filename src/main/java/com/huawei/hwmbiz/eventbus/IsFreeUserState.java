package com.huawei.hwmbiz.eventbus;

/**
 * Whether the logged-in user has a free (trial) account. (EventBus event)
 */
public class IsFreeUserState {
    private final boolean freeUser;

    public IsFreeUserState(boolean freeUser) {
        this.freeUser = freeUser;
    }

    public boolean isFreeUser() {
        return freeUser;
    }
}
