/*
 * Stores only a hue: the top half of the view shows every hue from left to right with a black mark
 * at the chosen one, and the bottom half is filled with that hue at full saturation and
 * brightness.
 */
package com.drarezo.mail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour from a band of hues, the chosen one marked and shown below the band.
 */
public class ColorPicker extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHue;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (96 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Saturation and brightness are dropped, so getColor may differ from what was set: a grey has
     * hue 0 and comes back as pure red.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue = hsv[0];
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(new float[]{mHue, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int band = getHeight() / 2;
        for (int x = 0; x < w; x++) {
            // One column per pixel; Math.max keeps the divisor at least 1.
            mPaint.setColor(Color.HSVToColor(new float[]{360f * x / Math.max(w, 1), 1f, 1f}));
            canvas.drawRect(x, 0, x + 1, band, mPaint);
        }
        // The 4-pixel-wide mark is centred at the hue's position, e.g. hue 180 on a width of 400
        // sits at x 200.
        float mark = mHue / 360f * w;
        mPaint.setColor(Color.BLACK);
        canvas.drawRect(mark - 2, 0, mark + 2, band, mPaint);
        mPaint.setColor(getColor());
        canvas.drawRect(0, band, w, getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            // Every touch event, moves included, sets the hue from x; e.g. a width of 400 and an x
            // of 100 give hue 90. The hue is clamped to 0 to 359.9 so dragging past either edge
            // stays in range, and returning true keeps the gesture's later events coming.
            mHue = Math.max(0f, Math.min(359.9f, 360f * event.getX() / getWidth()));
            invalidate();
        }
        return true;
    }
}
