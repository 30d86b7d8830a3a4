/*
 * Shows short or long toasts from any thread. Every overload ends in show, which uses the
 * application context. It shows the toast directly when already on the main thread, and otherwise
 * posts it to a handler on the main looper.
 */
package com.drarezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts from any thread: the toast is shown on the main thread. */
public final class ToastUtils {

    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The resource text is resolved on the caller's thread before it is passed on.
        show(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getText(resId), Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence text, int duration) {
        // A null context or a null text shows nothing.
        if (context == null || text == null) return;
        // The application context is used so the toast does not hold on to an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, text, duration).show());
        }
    }
}
