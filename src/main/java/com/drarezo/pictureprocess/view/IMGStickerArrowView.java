/*
 * Draws an arrow sticker inside a box that covers both end points plus ANCHOR_SIZE on every side,
 * placed in the host by setX and setY; the end points are stored relative to that box. drawArrow
 * is shared with IMGView, which uses it for the arrow preview during a drag.
 */
package com.drarezo.pictureprocess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.drarezo.pictureprocess.core.util.IMGUtils;

/** An arrow on the picture, from a start point to an end point given in the host's coordinates. */
public class IMGStickerArrowView extends IMGStickerView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF start = new PointF(), end = new PointF();

    public IMGStickerArrowView(Context context, int color, float x0, float y0, float x1, float y1) {
        super(context, color);
        int pad = IMGUtils.ANCHOR_SIZE;
        // Example with pad 60 and points (100, 300) and (400, 200): left 40, top 140, start (60,
        // 160), end (360, 60), and onMeasure gives 420 by 220.
        float left = Math.min(x0, x1) - pad, top = Math.min(y0, y1) - pad;
        start.set(x0 - left, y0 - top);
        end.set(x1 - left, y1 - top);
        setX(left);
        setY(top);
        paint.setStrokeWidth(4 * IMGUtils.DIP);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pad = IMGUtils.ANCHOR_SIZE;
        // Measure specs are ignored; the size follows only the points and the pad.
        setMeasuredDimension((int) Math.abs(end.x - start.x) + pad * 2, (int) Math.abs(end.y - start.y) + pad * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawArrow(canvas, paint, getColor(), start.x, start.y, end.x, end.y);
        drawFrame(canvas);
    }

    /** Draws a line with an arrow head at its end; the editor also uses it for the arrow being drawn. */
    static void drawArrow(Canvas canvas, Paint paint, int color, float x0, float y0, float x1, float y1) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x0, y0, x1, y1, paint);
        // The head's two back corners lie 16 DIP from the tip, 30 degrees either side of the line
        // pointing back from the tip.
        double angle = Math.atan2(y1 - y0, x1 - x0);
        float head = 16 * IMGUtils.DIP;
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo((float) (x1 - head * Math.cos(angle - Math.PI / 6)), (float) (y1 - head * Math.sin(angle - Math.PI / 6)));
        path.lineTo((float) (x1 - head * Math.cos(angle + Math.PI / 6)), (float) (y1 - head * Math.sin(angle + Math.PI / 6)));
        path.close();
        // Leaves the paint filled and in the arrow colour.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
