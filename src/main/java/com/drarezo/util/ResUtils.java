/*
 * Reads a single theme attribute through the context's theme, as a colour or a drawable, and
 * recycles the typed array in every case.
 */
package com.drarezo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/** Values of theme attributes. */
public final class ResUtils {

    private ResUtils() {
    }

    public static int getAttrColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Returns 0 when the attribute has no value in the theme.
            return array.getColor(0, 0);
        } finally {
            // The typed array goes back to the pool after the value is read, even when reading
            // throws.
            array.recycle();
        }
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            // Returns null when the attribute has no value.
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }
}
