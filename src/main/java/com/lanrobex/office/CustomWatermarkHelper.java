/*
 * Keeps one watermark text and paint in static fields, which setCustomWatermark sets and draw
 * reads, so every view that draws the watermark shares them.
 */
package com.lanrobex.office;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A text drawn diagonally over every document view, set once for all of them. */
public class CustomWatermarkHelper {
    private static String text;
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static void setCustomWatermark(String watermark, int color, float textSize) {
        text = watermark;
        paint.setColor(color);
        // Set after setColor, which also sets alpha, so the text is always drawn at about a
        // quarter opacity.
        paint.setAlpha(0x40);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static void draw(Canvas canvas, int scrollX, int scrollY, int width, int height) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        canvas.save();
        // Rotates around the centre of the visible area. For example, scroll (0, 500) in a 1000 by
        // 800 view centres the text at (500, 900).
        canvas.rotate(-30, scrollX + width / 2f, scrollY + height / 2f);
        canvas.drawText(text, scrollX + width / 2f, scrollY + height / 2f, paint);
        canvas.restore();
    }
}
