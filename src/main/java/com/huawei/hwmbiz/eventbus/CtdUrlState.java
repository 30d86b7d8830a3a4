package com.huawei.hwmbiz.eventbus;

/**
 * The click-to-dial server address. (EventBus event)
 */
public class CtdUrlState {
    private final String ctdUrl;

    public CtdUrlState(String ctdUrl) {
        this.ctdUrl = ctdUrl;
    }
}
