/*
 * Draws the crop screen's overlay: a translucent dark shade over the whole view, with a square
 * hole in the middle outlined in white. getClipRect works out the square again from the current
 * view size on every call, so onDraw and any caller asking for the crop area get the same pixels.
 */
package com.huawei.hwmcommonui.media.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the crop screen: darkens everything but a centered square (the clip rect) and
 * outlines it.
 */
public class ImageClipView extends View {
    /**
     * Fraction of the shorter side left free on each side of the square, so the square spans 80%
     * of that side.
     */
    private static final float MARGIN_RATIO = 0.1f;
    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect clipRect = new Rect();

    public ImageClipView(Context context) {
        this(context, null);
    }

    public ImageClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(0x99, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f);
    }

    /**
     * The square the picture is cut to, in this view's pixels.
     */
    public Rect getClipRect() {
        int w = getWidth();
        int h = getHeight();
        // Example: a 1080x1920 view gives side 1080 * 0.8 = 864, left (1080 - 864) / 2 = 108 and
        // top (1920 - 864) / 2 = 528.
        int side = (int) (Math.min(w, h) * (1 - 2 * MARGIN_RATIO));
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        // One Rect is reused, so a caller that keeps the result sees it change on the next call.
        clipRect.set(left, top, left + side, top + side);
        return clipRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getClipRect();
        Path path = new Path();
        // Even-odd filling leaves unpainted the area inside both rectangles, which is the square,
        // so only the frame around it is shaded.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);
        canvas.drawPath(path, shade);
        canvas.drawRect(rect, border);
    }
}
