package com.huawei.hwmbiz.eventbus;

/**
 * The address of the push server. (EventBus event)
 */
public class PushUrlState {
    private final String pushUrl;

    public PushUrlState(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
