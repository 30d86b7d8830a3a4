package com.huawei.hwmconf.presentation.eventbus;

/**
 * The picture-in-picture (own small video) was switched on or off.
 */
public class PiPState {
    private final boolean open;

    public PiPState(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
