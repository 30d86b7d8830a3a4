package com.branoro.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Larger touch areas for small views. */
public final class TouchDelegateUtil {
    private TouchDelegateUtil() {
    }

    /** Lets the view take touches that far (px) beyond its top, bottom, left and right edges. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
