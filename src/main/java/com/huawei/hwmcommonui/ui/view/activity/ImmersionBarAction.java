package com.huawei.hwmcommonui.ui.view.activity;

/**
 * A screen that controls its status bar: icon colour and visibility.
 */
public interface ImmersionBarAction {
    void setFontDark(boolean dark);

    void setStatusBarVisible(boolean visible);
}
