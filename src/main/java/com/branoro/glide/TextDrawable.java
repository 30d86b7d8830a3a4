/*
 * Draws an optional picture with one line of text beneath it, the pair centred as one block in the
 * bounds. Alpha and colour filter reach both the text paint and the picture.
 */
package com.branoro.glide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A picture with a line of text under it, both centred in the bounds (e.g. the placeholder of a
 * picture that may not be shown, or the reason a picture could not be loaded).
 */
public class TextDrawable extends Drawable {
    private final Drawable drawable;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(@Nullable Drawable drawable, String text, int textColor, int textSize) {
        this.drawable = drawable;
        // A null text becomes empty, so drawText always gets a string and getText never returns
        // null.
        this.text = text == null ? "" : text;
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Ascent is negative, so this is the full line height: ascent -15 and descent 5 give 20.
        float textHeight = paint.descent() - paint.ascent();
        // The picture keeps its own size but is never wider or taller than the bounds.
        int iconWidth = drawable == null ? 0 : Math.min(drawable.getIntrinsicWidth(), bounds.width());
        int iconHeight = drawable == null ? 0 : Math.min(drawable.getIntrinsicHeight(), bounds.height());
        // Top of the picture-plus-text block. With a bounds centre of 100, a picture 48 high and
        // text 20 high, this gives 100 - 34 = 66.
        float top = bounds.exactCenterY() - (iconHeight + textHeight) / 2f;
        // A picture without a positive width and height is not drawn, and the text is still placed
        // from the same top.
        if (drawable != null && iconWidth > 0 && iconHeight > 0) {
            int left = (int) (bounds.exactCenterX() - iconWidth / 2f);
            drawable.setBounds(left, (int) top, left + iconWidth, (int) top + iconHeight);
            drawable.draw(canvas);
        }
        // The baseline is the block top plus the picture height minus the ascent: 66 + 48 + 15 =
        // 129, which puts the text right below the picture.
        canvas.drawText(text, bounds.exactCenterX(), top + iconHeight - paint.ascent(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (drawable != null) drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (drawable != null) drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
