package com.huawei.hwmconf.presentation.view.floatwindow;

/**
 * A floating window of the meeting (shown over other apps): listens to the meeting while shown,
 * lets go of it when removed.
 */
public interface FloatWindowInterface {
    void addListener();

    void removeListener();

    void clearData();
}
