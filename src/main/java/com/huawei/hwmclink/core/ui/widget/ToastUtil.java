package com.huawei.hwmclink.core.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short and long toasts from any thread.
 */
public class ToastUtil {
    private ToastUtil() {
    }

    public static void toastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, duration).show());
        }
    }
}
