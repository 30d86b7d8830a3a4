/*
 * Shows a picture through three matrices. fitMatrix centers, rotates and scales the drawable to
 * fit the view; userMatrix holds the pinch, double-tap and drag changes on top of that; apply
 * combines the two into drawMatrix for drawing. Touch events go first to the scale detector and,
 * when no pinch is in progress, to the gesture detector. The SwitchPager answers read the user
 * zoom and the edges of the drawn content, so a pager can tell whether a drag should turn the
 * page.
 */
package com.huawei.hwmcommonui.media.mediapicker.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that fits its picture, zooms by pinch or double tap (between the min and max
 * multiples of the fitted size), drags the zoomed picture and can rotate it.
 */
public class ZoomImageView extends ImageView implements SwitchPager {
    /**
     * Pixels of tolerance when checking whether the content reaches a view edge, so rounding does
     * not block a page turn.
     */
    private static final float EDGE_SLOP = 1f;

    /**
     * Fits the drawable into the view at the current rotation; fit rebuilds it.
     */
    private final Matrix fitMatrix = new Matrix();
    /**
     * User zoom and drag in view pixels, applied after fitMatrix; the identity matrix means the
     * fitted view.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * fitMatrix followed by userMatrix: the matrix actually drawn and the one contentRect maps
     * through.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Both limits are multiples of the fitted size and are compared with the scale held in
     * userMatrix.
     */
    private float maxScale = 3f;
    private float minScale = 1f;
    /**
     * Degrees, kept between -359 and 359 by the modulo in rotateAction.
     */
    private int rotation;
    private SingleClick singleClick;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /**
     * Taps on the picture.
     */
    public interface SingleClick {
        void onSingleClick(View view);

        boolean onLongClick(View view);
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step scales by that step's factor about the focus point between the
                // fingers, clamped in scaleBy.
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClick != null) {
                    singleClick.onSingleClick(ZoomImageView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (singleClick != null) {
                    singleClick.onLongClick(ZoomImageView.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAction();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags move the picture only while it is zoomed; at the fitted size a scroll is
                // consumed and does nothing.
                if (!notZoom()) {
                    // Scroll distances run opposite to the finger's movement, so they are negated
                    // to make the picture follow the finger.
                    userMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setSingleClick(SingleClick singleClick) {
        this.singleClick = singleClick;
    }

    public void setMaxScaleMultiple(float multiple) {
        this.maxScale = multiple;
    }

    public void setMinScaleMultiple(float multiple) {
        this.minScale = multiple;
    }

    /**
     * Back to the fitted size, no rotation.
     */
    public void clear() {
        rotation = 0;
        userMatrix.reset();
        fit();
    }

    /**
     * Double-tap zoom: from the fitted size to twice it (capped by the max), else back.
     */
    public void zoomAction() {
        if (notZoom()) {
            // Example: with maxScale 3 this doubles the size about the view center; with maxScale
            // 1.5 it zooms only to 1.5.
            scaleBy(Math.min(2f, maxScale), getWidth() / 2f, getHeight() / 2f);
        } else {
            // Resetting userMatrix returns to the fitted view but keeps the rotation, because the
            // rotation lives in fitMatrix.
            userMatrix.reset();
            apply();
        }
    }

    /**
     * Turns the picture by the angle (degrees) and fits it again.
     */
    public void rotateAction(int angle) {
        // Example: 270 + 90 gives 0. A negative angle can leave a negative remainder such as -90,
        // which fit treats as turned, the same as 270.
        rotation = (rotation + angle) % 360;
        userMatrix.reset();
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (fitMatrix != null) {
            // null only while the super constructor sets the picture of the layout
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fits again on every size change, because fit does nothing while the width or height is
        // 0; userMatrix is kept.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped during a pinch so a
        // two-finger move is not also read as a scroll or a tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean notZoom() {
        // Compares only the user zoom, with a small tolerance for float error after zooming back
        // out.
        return currentScale() <= 1.001f;
    }

    @Override
    public boolean leftEdge() {
        RectF rect = contentRect();
        // Also true when the content is narrower than the view. With no drawable there is no
        // content, so it counts as not at the edge.
        return rect != null && rect.left >= -EDGE_SLOP;
    }

    @Override
    public boolean rightEdge() {
        RectF rect = contentRect();
        return rect != null && rect.right <= getWidth() + EDGE_SLOP;
    }

    private float currentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Length of the first column of userMatrix, which is its uniform scale factor;
        // translations do not change it.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void scaleBy(float factor, float px, float py) {
        // Example: at scale 2.5 with a max of 3, a factor of 1.5 would give 3.75, so the factor
        // becomes 3 / 2.5 = 1.2 and the result lands exactly on the max.
        float target = currentScale() * factor;
        if (target > maxScale) {
            factor = maxScale / currentScale();
        } else if (target < minScale) {
            factor = minScale / currentScale();
        }
        userMatrix.postScale(factor, factor, px, py);
        apply();
    }

    private RectF contentRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the drawable's own bounds through drawMatrix to find where it is drawn, in view
        // pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void fit() {
        fitMatrix.reset();
        Drawable drawable = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // With no picture or no size yet, fitMatrix stays the identity; apply still runs so
        // userMatrix stays applied.
        if (drawable != null && vw > 0 && vh > 0 && drawable.getIntrinsicWidth() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            // At 90 or 270 degrees the picture's width and height swap for fitting.
            boolean turned = rotation % 180 != 0;
            float fw = turned ? dh : dw;
            float fh = turned ? dw : dh;
            // Example: a 4000x3000 picture in a 1080x1920 view gives min(0.27, 0.64) = 0.27
            // unrotated; turned, it is 3000 wide and 4000 tall, giving min(0.36, 0.48) = 0.36.
            float scale = Math.min(vw / fw, vh / fh);
            // Order matters: move the picture's center to the origin, rotate about it, scale, then
            // move it to the view's center.
            fitMatrix.postTranslate(-dw / 2f, -dh / 2f);
            fitMatrix.postRotate(rotation);
            fitMatrix.postScale(scale, scale);
            fitMatrix.postTranslate(vw / 2f, vh / 2f);
        }
        apply();
    }

    private void apply() {
        // userMatrix comes after fitMatrix, so zoom and drag work in view pixels whatever the
        // rotation.
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
