/*
 * Hides the soft keyboard and reports changes in its height. The listener runs on every global
 * layout of the activity's content view. It derives the keyboard height from the visible window
 * frame and calls back only when that height differs from the last one reported.
 */
package com.drarezo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/** Hiding the soft keyboard and hearing when its height changes. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        if (view == null) view = activity.getWindow().getDecorView();
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Calls the listener with the keyboard height (0 when closed) each time it changes. */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        View content = activity.findViewById(android.R.id.content);
        // A one-element array lets the lambda keep the last height. It starts at 0, so a keyboard
        // that is closed at first is not reported.
        int[] last = {0};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            // Example: a root height of 2000, a visible bottom of 1300 and a stable bottom inset
            // of 100 give 600.
            int height = content.getRootView().getHeight() - visible.bottom;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WindowInsets insets = content.getRootWindowInsets();
                // Subtracts the bottom system bar's stable inset, so a closed keyboard gives 0
                // rather than the bar's height.
                if (insets != null) height -= insets.getStableInsetBottom();
            }
            height = Math.max(0, height);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        });
    }
}
