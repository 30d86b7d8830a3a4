package com.drarezo.widget.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard: hiding it, and hearing when it shows or hides on a screen. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Tells the listener each time the keyboard shows or hides after the screen's first layout (the
     * window's visible area shrinks by more than a fifth, or grows back); the returned listener may
     * be removed later.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, OnKeyboardShowingListener listener) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean now = root.getHeight() - visible.bottom > root.getHeight() / 5;
                if (showing == null) {
                    showing = now;
                } else if (showing != now) {
                    showing = now;
                    listener.onKeyboardShowing(now);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}
