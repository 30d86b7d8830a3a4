package com.huawei.hwmbiz.eventbus;

/**
 * The uuid of the logged-in user. (EventBus event)
 */
public class UuidState {
    private final String uuid;

    public UuidState(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
