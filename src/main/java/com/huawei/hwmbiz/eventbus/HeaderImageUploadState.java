package com.huawei.hwmbiz.eventbus;

/**
 * The own head portrait was uploaded. (EventBus event)
 */
public class HeaderImageUploadState {
    private final boolean success;

    public HeaderImageUploadState(boolean success) {
        this.success = success;
    }
}
