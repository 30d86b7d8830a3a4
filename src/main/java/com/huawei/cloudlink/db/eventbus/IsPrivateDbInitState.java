package com.huawei.cloudlink.db.eventbus;

/**
 * Whether the user's private database is open (EventBus event).
 */
public class IsPrivateDbInitState {
    private final boolean privateDbInit;

    public IsPrivateDbInitState(boolean privateDbInit) {
        this.privateDbInit = privateDbInit;
    }

    public boolean isPrivateDbInit() {
        return privateDbInit;
    }
}
