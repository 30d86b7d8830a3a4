package com.huawei.hwmconf.presentation.eventbus;

/**
 * The meeting screen's toolbars are shown or hidden (sticky).
 */
public class ToolbarState {
    private final boolean show;

    public ToolbarState(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
