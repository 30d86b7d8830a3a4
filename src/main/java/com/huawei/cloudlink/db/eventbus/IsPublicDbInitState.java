package com.huawei.cloudlink.db.eventbus;

/**
 * Whether the shared public database is open (EventBus event).
 */
public class IsPublicDbInitState {
    private final boolean publicDbInit;

    public IsPublicDbInitState(boolean publicDbInit) {
        this.publicDbInit = publicDbInit;
    }

    public boolean isPublicDbInit() {
        return publicDbInit;
    }
}
