/*
 * Gives text and arrow stickers shared colour, selection and touch handling inside an IMGView
 * parent. IMGView sets the shown state through setShowing, and a finished tap calls back into the
 * host's showSticker or removeSticker. Subclasses draw themselves and call drawFrame last, so the
 * frame sits on top. Every touch is consumed here, so a gesture that starts on a sticker never
 * reaches IMGView.
 */
package com.drarezo.pictureprocess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.drarezo.pictureprocess.core.sticker.IMGSticker;
import com.drarezo.pictureprocess.core.util.IMGUtils;

/**
 * A sticker view on the picture: a tap selects it, a drag moves it, and while selected a tap on the
 * anchor at its top-left corner removes it.
 */
public abstract class IMGStickerView extends View implements IMGSticker {

    private int color;
    private boolean showing;
    /**
     * Last raw screen position of the finger, updated after each applied move.
     */
    private float downX, downY;
    private boolean moved;
    protected final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IMGStickerView(Context context, int color) {
        super(context);
        this.color = color;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(IMGUtils.DIP);
        framePaint.setColor(0xFFFFFFFF);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public boolean isShowing() {
        return showing;
    }

    void setShowing(boolean showing) {
        this.showing = showing;
        invalidate();
    }

    /**
     * Casts the parent, so the sticker must be added to an IMGView.
     */
    private IMGView host() {
        return (IMGView) getParent();
    }

    /** A tap on the sticker while it is already shown; the text sticker edits its text. */
    protected void onTapShowing() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves under the finger, which would
                // shift local coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once the slop is crossed, every later move is applied with no further slop
                // check.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The anchor check uses local coordinates within the top-left ANCHOR_SIZE
                    // square, and only on a sticker already shown; the first tap just shows it.
                    if (showing && event.getX() < IMGUtils.ANCHOR_SIZE && event.getY() < IMGUtils.ANCHOR_SIZE) {
                        host().removeSticker(this);
                    } else if (showing) {
                        onTapShowing();
                    } else {
                        host().showSticker(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Draws the selection frame and the delete anchor when shown. */
    protected void drawFrame(Canvas canvas) {
        if (!showing) {
            return;
        }
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        // With ANCHOR_SIZE 60: a circle of radius 15 at (30, 30), and a cross from 21 to 39 on
        // both axes.
        float a = IMGUtils.ANCHOR_SIZE / 2f;
        canvas.drawCircle(a, a, a / 2, framePaint);
        canvas.drawLine(a * 0.7f, a * 0.7f, a * 1.3f, a * 1.3f, framePaint);
        canvas.drawLine(a * 1.3f, a * 0.7f, a * 0.7f, a * 1.3f, framePaint);
    }
}
