package com.huawei.hwmconf.presentation.eventbus;

/**
 * The data conference's sharing: someone started sharing, this device receives the shared
 * content, or sharing stopped.
 */
public class DataShareState {
    /**
     * Stage of the sharing.
     */
    public enum State {
        START, RECV, STOP
    }

    private final State state;

    public DataShareState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
