/*
 * Feeds every touch to a pinch detector and a gesture detector: pinching updates a clamped scale,
 * dragging pans only while zoomed, and apply copies the scale and pan to every child. Taps and
 * drags are also forwarded to each registered ReaderChangeListener, zoomed or not. The reset
 * methods return the scale or the pan to the start.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Area of the shared content: its content can be zoomed by pinching (1x to 4x) and moved while
 * zoomed; drags and taps are told to the registered listeners.
 */
public class VariationView extends FrameLayout {
    private static final float MAX_SCALE = 4f;
    private final List<ReaderChangeListener> listeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float moveX;
    private float moveY;

    public VariationView(Context context) {
        this(context, null);
    }

    public VariationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Iterates a copy, so a listener may unregister itself during the callback without
                // a concurrent-modification error.
                for (ReaderChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onReaderClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // subtracting moves the content with the finger.
                    moveX -= distanceX;
                    moveY -= distanceY;
                    apply();
                }
                for (ReaderChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onReaderMove(e1, e2, distanceX);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: at 3.5, a factor of 1.5 gives 5.25, which is stored as 4; a
                // result below 1 is stored as 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Back at 1x the pan is dropped, so content returning to 1x is not left offset.
                if (scale <= 1f) {
                    moveX = 0;
                    moveY = 0;
                }
                apply();
                return true;
            }
        });
    }

    public void regReaderChangeListener(ReaderChangeListener listener) {
        // Adding the same listener twice has no effect, so each tap is delivered once per
        // listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregReaderChangeListener(ReaderChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Back to the unzoomed content.
     */
    public void resetData() {
        scale = 1f;
        resetMove();
    }

    /**
     * Back to the unmoved content.
     */
    public void resetMove() {
        moveX = 0;
        moveY = 0;
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Both detectors see every event; returning true keeps the whole gesture coming to this
        // view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void apply() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Views scale about their pivot, which defaults to the centre; the pan is not bounded.
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(moveX);
            child.setTranslationY(moveY);
        }
    }
}
