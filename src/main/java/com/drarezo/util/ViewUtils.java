/*
 * Toggles an activity's fullscreen window flag and enlarges a view's touch area. The touch area is
 * widened after layout by posting to the parent. The parent then forwards touches inside the
 * larger rectangle to the view.
 */
package com.drarezo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;

/** Window and touch-area helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Widens the touch area of a view by the given pixels on each side, through its parent. */
    public static void expandViewTouchDelegate(View view, int top, int bottom, int left, int right) {
        // With no parent, there is nothing to hold the delegate, so nothing happens.
        View parent = (View) view.getParent();
        if (parent == null) return;
        // Posted so the hit rect is read after the next layout pass.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.setEnabled(true);
            view.getHitRect(bounds);
            bounds.top -= top;
            // Example: a hit rect with top 100 and bottom 148, widened by 20 each way, spans 80 to
            // 168.
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            // A parent holds only one touch delegate, so this replaces any delegate set earlier
            // for another child.
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
