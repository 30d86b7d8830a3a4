/*
 * Converts between dp and pixels using the display density, and measures a view's height outside
 * of layout.
 */
package com.drarezo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Unit conversions and view measuring. */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. At density 3, 10.2dp gives 30.6 + 0.5, which is
        // cast to 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Uses the same rounding: 31px at density 3 gives 10.33 + 0.5, which is cast to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Measures a view that may not be laid out yet, with its own layout params. */
    public static int getMeasuredHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only a fixed positive height is measured exactly. match_parent and wrap_content are
        // negative constants, so they fall back to unspecified, which yields the content's own
        // height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}
