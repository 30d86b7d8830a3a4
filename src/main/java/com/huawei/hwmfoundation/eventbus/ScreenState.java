package com.huawei.hwmfoundation.eventbus;

/**
 * EventBus event: the screen went on or off; action is the broadcast's action.
 */
public class ScreenState {
    public String action;

    public ScreenState(String action) {
        this.action = action;
    }
}
