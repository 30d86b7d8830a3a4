package com.branoro.brcode;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for the scanner: its width sizes the scan frame.
 */
public final class DisplayUtil {
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static float density;
    /** Scan over the full screen width (for wide bar codes) instead of a square. */
    public static boolean maxWith;

    private DisplayUtil() {
    }

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
