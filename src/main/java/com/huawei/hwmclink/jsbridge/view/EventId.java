package com.huawei.hwmclink.jsbridge.view;

/**
 * Names of the events the page sends back to its host.
 */
public final class EventId {
    /**
     * The page answered window.backButtonClick(): true when it wants the screen closed.
     */
    public static final String BACK_BUTTON_CLICK_RESULT = "backButtonClickResult";

    private EventId() {
    }
}
