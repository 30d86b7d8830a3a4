package com.huawei.hwmconf.presentation.eventbus;

/**
 * The data conference was left while shared content was being received.
 */
public class DataconfLeaveWhenRecvingEvent {
    private final boolean leave;

    public DataconfLeaveWhenRecvingEvent(boolean leave) {
        this.leave = leave;
    }

    public boolean isLeave() {
        return leave;
    }
}
