package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * The page showing the auxiliary (BFCP) video stream as its presenter drives it.
 */
public interface BfcpView {
    FrameLayout getBfcpLayout();

    void bfcpLayoutRemoveView();

    /**
     * The page of the meeting screen shown now.
     */
    Fragment getCurrentFragment();
}
