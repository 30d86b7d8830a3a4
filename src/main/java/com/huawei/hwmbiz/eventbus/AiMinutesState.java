package com.huawei.hwmbiz.eventbus;

/**
 * Whether the company allows AI meeting minutes. (EventBus event)
 */
public class AiMinutesState {
    private final boolean enable;

    public AiMinutesState(boolean enable) {
        this.enable = enable;
    }
}
