package com.huawei.hwmbiz.eventbus;

/**
 * The PC client was kicked offline. (EventBus event)
 */
public class KickOutPcState {
    private final boolean success;

    public KickOutPcState(boolean success) {
        this.success = success;
    }
}
