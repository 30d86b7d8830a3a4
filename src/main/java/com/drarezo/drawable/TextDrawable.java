/*
 * Draws a short text centred on a filled rounded rectangle and reports its size as intrinsic width
 * and height. Builder collects the width, height, text colour and text size. buildRoundRect hands
 * the builder, text, colour and radius to the private constructor, which reads the builder once,
 * so later builder changes don't alter a drawable already made.
 */
package com.drarezo.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A label as a drawable: text on a rounded rectangle of a colour, e.g. the mark after a
 * department group's name. Made through {@link #builder()}: a width of 0 or less fits the text.
 */
public class TextDrawable extends Drawable {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;
    private final float radius;

    private TextDrawable(Builder builder, String text, int color, float radius) {
        // Null text draws nothing and measures 0 wide.
        this.text = text == null ? "" : text;
        this.radius = radius;
        backgroundPaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        height = builder.height;
        // A fitted width is the text's measured width plus half of the larger of height and font
        // size; e.g. with the default height -1 and font size 24, a text measuring 40 px gives 40
        // + 24/2 = 52.
        width = builder.width > 0 ? builder.width : (int) (textPaint.measureText(this.text) + Math.max(height, builder.fontSize) / 2f);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        // The builder's default of -1 means no intrinsic height, so the drawable takes its height
        // from the bounds it is given.
        return height;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF rect = new RectF(getBounds());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down and
        // puts the text's visual middle on the rectangle's centre.
        canvas.drawText(text, rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    /**
     * Alpha and colour filter go to both paints, so background and text fade and tint together.
     */
    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The label's size, text colour and text size, then its shape, text and colour. */
    public static class Builder {
        /**
         * Any value of 0 or less, like this -1, makes the constructor fit the width to the text.
         */
        private int width = -1;
        private int height = -1;
        private int textColor = 0xFFFFFFFF;
        private int fontSize = 24;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
