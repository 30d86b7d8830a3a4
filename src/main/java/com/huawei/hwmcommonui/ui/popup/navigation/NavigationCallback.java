package com.huawei.hwmcommonui.ui.popup.navigation;

/**
 * Told when the title bar's back or confirm button is clicked.
 */
public interface NavigationCallback {
    void onBackClick();

    void onSureClick();
}
