package com.huawei.hwmconf.presentation.eventbus;

/**
 * The local video view was added (true) or removed (sticky).
 */
public class LocalViewState {
    private final boolean add;

    public LocalViewState(boolean add) {
        this.add = add;
    }

    public boolean isAdd() {
        return add;
    }
}
