package com.huawei.hwmbiz.eventbus;

/**
 * Whether the company allows sending SMS notifications. (EventBus event)
 */
public class SmsPermissionState {
    private final boolean enable;

    public SmsPermissionState(boolean enable) {
        this.enable = enable;
    }
}
