/*
 * Returns the screen width and height in pixels, taken from the display metrics of the context's
 * resources.
 */
package com.drarezo.util;

import android.content.Context;

/** Screen size in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
