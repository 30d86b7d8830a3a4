/*
 * On each global layout, it measures how far the visible frame falls short of the window's bottom.
 * It calls the listener only when that crosses from hidden to shown or back.
 */
package com.huawei.hwmchat.view.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hwmchat.util.DimenInfo;

/**
 * Watches the window's layout to tell when the soft keyboard opens (with its height) or closes.
 */
public class OnSoftBoardGLListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * More than 15% of the window height hidden counts as a keyboard. For example, a 2000 px root
     * needs over 300 px hidden.
     */
    private static final float MIN_RATIO = 0.15f;
    private final Activity activity;
    private final OnSoftBoardListener listener;
    private boolean shown;

    /**
     * Keyboard shown (with its height in pixels) or hidden.
     */
    public interface OnSoftBoardListener {
        void onSoftBoardHidden();

        void onSoftBoardShown(int softBoardHeight);
    }

    public OnSoftBoardGLListener(Activity activity, OnSoftBoardListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight() - visible.bottom;
        boolean nowShown = root.getHeight() > 0 && height > root.getHeight() * MIN_RATIO;
        if (nowShown && !shown) {
            // The height is saved before the listener runs, so the listener can already read it
            // from DimenInfo.
            DimenInfo.saveSoftBoardHeight(height);
            listener.onSoftBoardShown(height);
        } else if (!nowShown && shown) {
            listener.onSoftBoardHidden();
        }
        // Remembered so that only changes fire; it starts as false.
        shown = nowShown;
    }
}
