/*
 * Paints its text as a faint, tilted, repeated grid over its whole bounds, for use as a view's
 * foreground. Null or empty text draws nothing.
 */
package com.branoro.widget.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/** A watermark: the text repeated over the whole bounds, faint and tilted. */
public class WaterMarkDrawable extends android.graphics.drawable.Drawable {
    private static final float TEXT_SIZE = 36f;
    private static final float ANGLE = -25f;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkDrawable(String text) {
        this.text = text == null ? "" : text;
        // An alpha of 40 out of 255 keeps the text faint. setAlpha replaces this value later.
        paint.setColor(Color.argb(40, 0, 0, 0));
        paint.setTextSize(TEXT_SIZE);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (text.isEmpty()) return;
        Rect bounds = getBounds();
        // Each copy is followed by a gap of twice the text size (72 px), and rows sit four text
        // sizes (144 px) apart.
        float stepX = paint.measureText(text) + TEXT_SIZE * 2;
        float stepY = TEXT_SIZE * 4;
        // The rotated grid must still reach every corner, so it covers a square as wide as the
        // diagonal. Bounds of 300 by 400 give 500, so rows run from 250 above the centre to 250
        // below it.
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        // save and restore keep the clip and the -25 degree turn from affecting whatever the
        // canvas draws next.
        canvas.save();
        canvas.clipRect(bounds);
        canvas.rotate(ANGLE, bounds.exactCenterX(), bounds.exactCenterY());
        for (float y = bounds.exactCenterY() - diagonal / 2f; y < bounds.exactCenterY() + diagonal / 2f; y += stepY) {
            for (float x = bounds.exactCenterX() - diagonal / 2f; x < bounds.exactCenterX() + diagonal / 2f; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
