package com.huawei.hwmconf.presentation.eventbus;

/**
 * State of the phone's own calls: 0 idle, 1 ringing, 2 off hook, 3 calling out.
 */
public class PhoneState {
    private final int state;

    public PhoneState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
