package com.huawei.hwmbiz.eventbus;

/**
 * Whether the company allows recording meetings. (EventBus event)
 */
public class RecordPermissionState {
    private final boolean hasPermission;

    public RecordPermissionState(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
