/* Stand-in for BubbleLayout (com.daasuu.bl; not served on Maven Central): the members the app calls. */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A speech bubble around its children: a rounded box with an arrow at its top right. */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowHeight;
    private final float radius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes and the white fill are fixed and attrs go unread; the library's BubbleLayout reads
        // size, colour and the arrow's side and position from its XML attributes.
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 8 * density;
        radius = 4 * density;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2 * density, 0, density, Color.argb(60, 0, 0, 0));
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = new RectF(0, arrowHeight, getWidth(), getHeight());
        canvas.drawRoundRect(box, radius, radius, paint);
        Path arrow = new Path();
        float tip = getWidth() - arrowHeight * 2.5f;
        arrow.moveTo(tip - arrowHeight, arrowHeight);
        arrow.lineTo(tip, 0);
        arrow.lineTo(tip + arrowHeight, arrowHeight);
        arrow.close();
        canvas.drawPath(arrow, paint);
        super.onDraw(canvas);
    }
}
