package com.huawei.hwmbiz.eventbus;

/**
 * The own name was uploaded. (EventBus event)
 */
public class NameUploadState {
    private final boolean success;

    public NameUploadState(boolean success) {
        this.success = success;
    }
}
