/*
 * Contract between the shared-content page and its presenter: the presenter puts content into the
 * data FrameLayout, resizes it through its layout parameters, and shows or repositions the
 * sharer's name, the reminder and the annotation controls.
 */
package com.huawei.hwmconf.presentation.view;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The page showing shared content (with annotation tools) as its presenter drives it.
 */
public interface DataView {
    FrameLayout getDataLayout();

    void dataLayoutRemoveView();

    ViewGroup.LayoutParams getDataLayoutParams();

    /**
     * Pairs with getDataLayoutParams, so the presenter can read, change and set back the
     * container's layout.
     */
    void setDataLayoutParams(ViewGroup.LayoutParams params);

    GestureDetector initGestureDetector();

    Fragment getCurrentFragment();

    void setShareName(String name);

    void setShareRemindName(String name);

    void setShareRemindVisibility(int visibility);

    void setAnnotbtnVisibility(int visibility);

    void setAnnoToolBarVisibility(int visibility);

    void resetAnnoToolBar(boolean isNeedReset);

    void hideToolBar();

    void resetToolbarPosition();

    void resetAnnotBtnPosition();

    void updateNamePosition(boolean isToolbarShow);
}
