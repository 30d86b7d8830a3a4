package com.huawei.hwmconf.presentation.eventbus;

/**
 * Someone is now broadcast to all (their name), shown as a tip on the meeting screen.
 */
public class BroadcastState {
    private final String broadcastName;

    public BroadcastState(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getBbroadcastName() {
        return broadcastName;
    }
}
