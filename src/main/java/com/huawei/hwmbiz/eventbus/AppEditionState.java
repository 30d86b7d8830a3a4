package com.huawei.hwmbiz.eventbus;

/**
 * The edition of the app the server reports. (EventBus event)
 */
public class AppEditionState {
    private final int appEdition;

    public AppEditionState(int appEdition) {
        this.appEdition = appEdition;
    }

    public int getAppEdition() {
        return appEdition;
    }
}
