/*
 * Draws a header around a bitmap. The canvas is filled with a theme color, and the bitmap is
 * scaled to the canvas height with its aspect ratio kept and aligned to the right edge. A gradient
 * from the theme color to transparent is then laid over the bitmap to blend its left edge into the
 * background. The gradient is built on the first draw and reused afterwards.
 */
package com.huawei.hwmcommonui.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class HeaderDrawable extends Drawable {

    private static final String TAG = "HeaderDrawable";

    int themeColor;

    Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    LinearGradient mLinearGradient = null;

    Bitmap bitmap;

    public HeaderDrawable(int themeColor, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.themeColor = themeColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        //第一层绘制 BG
        canvas.drawColor(themeColor);

        //第二层绘制 bitmap
        float scaleW = bitmap.getWidth() / 1.0f / canvas.getWidth();
        // The destination width bitmapWidth / scaleH equals bitmapWidth * canvasHeight /
        // bitmapHeight. For a 100x100 bitmap on a 300x150 canvas, scaleH is about 0.67 and the
        // width is 150, so the bitmap fills x 150 to 300.
        float scaleH = bitmap.getHeight() / 1.0f / canvas.getHeight();
        if (scaleW <= scaleH) {
            Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect rectDest = new Rect(canvas.getWidth() - (int) (bitmap.getWidth() / scaleH),
                    0,
                    canvas.getWidth(),
                    canvas.getHeight());
            canvas.drawBitmap(bitmap, rectSrc, rectDest, mBitmapPaint);

        } else {
            // When the scaled bitmap is wider than the canvas, the whole source is drawn while the
            // destination begins left of the canvas, so the canvas clips the part beyond its left edge.
            Rect rectSrc = new Rect(0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight());

            Rect rectDest = new Rect(canvas.getWidth() - (int) (bitmap.getWidth() / scaleH),
                    0,
                    canvas.getWidth(),
                    canvas.getHeight());
            canvas.drawBitmap(bitmap, rectSrc, rectDest, mBitmapPaint);
        }

        //第三层绘制 Gradient
        if (mLinearGradient == null) {
            // The gradient spans the bitmap's destination, from the theme color at its left edge
            // to transparent at the canvas's right edge; its coordinates come from the first
            // canvas and bitmap sizes seen.
            mLinearGradient = new LinearGradient(canvas.getWidth() - (int) (bitmap.getWidth() / scaleH), 0, canvas.getWidth(), 0,
                    new int[] {themeColor, 0},
                    null, Shader.TileMode.CLAMP);
            mGradientPaint.setShader(mLinearGradient);
        }

        mGradientPaint.setAlpha(255);
        // A horizontal stroke through mid-height, as thick as the canvas is tall, covers the full
        // height of that span.
        mGradientPaint.setStrokeWidth(canvas.getHeight());
        mGradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawLine(canvas.getWidth() - (int) (bitmap.getWidth() / scaleH), canvas.getHeight() / 2,
                canvas.getWidth() , canvas.getHeight() / 2, mGradientPaint);
    }


    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
