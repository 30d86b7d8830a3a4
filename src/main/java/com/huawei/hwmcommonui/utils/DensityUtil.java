/*
 * Converts between dp and px, rounding to the nearest pixel, using the system density or a given
 * context's.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion, with the system display density or a context's.
 */
public class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
