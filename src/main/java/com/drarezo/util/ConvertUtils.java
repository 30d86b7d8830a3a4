/*
 * Returns a BitmapDrawable's own bitmap when it has one. Any other drawable is drawn onto a new
 * ARGB_8888 bitmap of its intrinsic size.
 */
package com.drarezo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Conversions between drawables and bitmaps. */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so clamping to 1 gives a 1×1 bitmap
        // instead of a createBitmap failure.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds as a side effect.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
