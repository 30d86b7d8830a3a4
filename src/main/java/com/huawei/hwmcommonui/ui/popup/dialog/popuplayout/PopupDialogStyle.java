/*
 * Holds display settings for a popup dialog as a plain value object whose setters return the
 * object itself, so a whole style can be built in one chained expression. Width starts as
 * MATCH_PARENT and height as WRAP_CONTENT, both flags start false and the message count starts at
 * 0 until set.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.view.ViewGroup;

/**
 * Size and optional head/foot rows of a popup dialog, and the unread count shown on its chat row.
 */
public class PopupDialogStyle {
    private boolean hasHeadLayout;
    private boolean hasRootLayout;
    /**
     * These hold layout-param values, so either a pixel size or one of the
     * MATCH_PARENT/WRAP_CONTENT constants may be stored.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int messageNum;

    public boolean isHasHeadLayout() {
        return hasHeadLayout;
    }

    public PopupDialogStyle setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public boolean isHasRootLayout() {
        return hasRootLayout;
    }

    public PopupDialogStyle setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
        return this;
    }

    public int getmWidth() {
        return mWidth;
    }

    public PopupDialogStyle setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    public int getmHeight() {
        return mHeight;
    }

    public PopupDialogStyle setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public PopupDialogStyle setMessageNum(int messageNum) {
        this.messageNum = messageNum;
        return this;
    }
}
