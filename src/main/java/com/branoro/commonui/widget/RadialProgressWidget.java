/*
 * Draws a grey full ring and, over it, a blue arc that grows clockwise from twelve o'clock in
 * proportion to currentValue out of MAX, with the value as text in the middle. Touches turn the
 * finger's angle round the centre into a value on the same 0..100 scale and pass it to
 * setCurrentValue, which clamps it and redraws.
 */
package com.branoro.commonui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round progress: a ring filled clockwise from the top up to the current value (0..100), with
 * the value in per cent in its middle. With touch enabled, dragging round the ring sets the value.
 */
public class RadialProgressWidget extends View {
    private static final int MAX = 100;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int currentValue;
    private boolean touchEnabled = true;

    public RadialProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        currentValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the bounds are inset by one stroke so the
        // thick line stays inside the view: 200x200 gives stroke 20 and bounds 20..180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ring.setStrokeWidth(stroke);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(0xFF1976D2);
        // A start of -90 is the top, and the sweep is 360*value/100, so 25 sweeps 90 degrees to
        // three o'clock.
        canvas.drawArc(bounds, -90, 360f * currentValue / MAX, false, ring);
        text.setTextSize(bounds.height() / 4);
        // drawText takes a baseline, so moving it by half of ascent plus descent centres the
        // glyphs on the middle.
        canvas.drawText(currentValue + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        // atan2(dx, -dy) measures clockwise from straight up: right of centre gives 90, below
        // gives 180, left gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Adding 360 before the remainder turns -90 into 270, and 270*100/360 gives 75; down, move
        // and up all set the value.
        setCurrentValue((int) Math.round((angle + 360) % 360 * MAX / 360));
        invalidate();
        return true;
    }
}
