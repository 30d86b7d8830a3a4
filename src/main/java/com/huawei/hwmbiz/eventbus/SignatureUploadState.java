package com.huawei.hwmbiz.eventbus;

/**
 * The own signature was uploaded. (EventBus event)
 */
public class SignatureUploadState {
    private final boolean success;

    public SignatureUploadState(boolean success) {
        this.success = success;
    }
}
