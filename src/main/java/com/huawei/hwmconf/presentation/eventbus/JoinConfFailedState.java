package com.huawei.hwmconf.presentation.eventbus;

/**
 * Joining the meeting failed with this result code (sticky).
 */
public class JoinConfFailedState {
    private final int result;

    public JoinConfFailedState(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
