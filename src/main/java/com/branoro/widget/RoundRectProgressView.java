/*
 * Draws a translucent dark rounded rectangle over the part not yet done, anchored at the top, so
 * the finished share shows through from the bottom; setProgress clamps to 0..100 and redraws.
 */
package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded square laid over an app's icon while it downloads: dark, with the part done
 * (0..100) cleared from the bottom up.
 */
public class RoundRectProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts at 0, so a new view is fully covered.
     */
    private int progress;

    public RoundRectProgressView(Context context) {
        super(context);
        paint.setColor(0x99000000);
    }

    public RoundRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A height of 200 at progress 30 leaves 140 pixels covered, and at 100 the rectangle is
        // empty.
        float undone = getHeight() * (100 - progress) / 100f;
        rect.set(0, 0, getWidth(), undone);
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
