package com.huawei.hwmbiz.eventbus;

/**
 * Whether the account is also logged in on a PC. (EventBus event)
 */
public class IsMultiDeviceLoginedState {
    private final boolean multiDeviceLogined;

    public IsMultiDeviceLoginedState(boolean multiDeviceLogined) {
        this.multiDeviceLogined = multiDeviceLogined;
    }

    public boolean isMultiDeviceLogined() {
        return multiDeviceLogined;
    }
}
