package com.huawei.hwmbiz.eventbus;

/**
 * Whether messages are received on the mobile while logged in on a PC. (EventBus event)
 */
public class IsReceiveMobileMessageState {
    private final boolean receiveMobileMessage;

    public IsReceiveMobileMessageState(boolean receiveMobileMessage) {
        this.receiveMobileMessage = receiveMobileMessage;
    }

    public boolean isReceiveMobileMessage() {
        return receiveMobileMessage;
    }
}
