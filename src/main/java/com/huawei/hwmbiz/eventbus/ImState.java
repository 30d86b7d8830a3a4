package com.huawei.hwmbiz.eventbus;

/**
 * Whether the user has IM rights and whether IM is enabled (EventBus event).
 */
public class ImState {
    private final boolean hasIm;

    private final boolean imEnable;

    public ImState(boolean hasIm, boolean imEnable) {
        this.hasIm = hasIm;
        this.imEnable = imEnable;
    }

    public boolean isImEnable() {
        return imEnable;
    }

    @Override
    public String toString() {
        return "ImState{hasIm=" + hasIm + ", imEnable=" + imEnable + "}";
    }
}
