/*
 * Turns a downward pull at the top of the scroll view into a header offset. While the view is
 * scrolled to 0, move events are measured from the first touch Y, and half the pull, capped at a
 * third of the view height, is passed to the zoom listener. Release or cancel resets the start
 * point and animates the offset back to 0 through the same listener.
 */
package com.drarezo.me.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that, pulled down at its top, reports how far (half the pull, at most a third of
 * its height) so the header can follow; on release the offset springs back to 0.
 */
public class ZoomInScrollView extends ScrollView {
    private OnZoomListener onZoomListener;
    /**
     * -1 means no pull has started; it is set on the first move at the top and reset on release.
     */
    private float startY = -1;
    /**
     * The last value reported to the listener, which the release animation starts from.
     */
    private float offset;

    public ZoomInScrollView(Context context) {
        super(context);
    }

    public ZoomInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnZoomListener {
        void onZoom(float offset);
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.onZoomListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    // The pull is measured from where the finger was when the view first reached
                    // the top, not from the ACTION_DOWN point.
                    if (startY < 0) startY = ev.getY();
                    float pull = ev.getY() - startY;
                    if (pull > 0) {
                        // Example with a height of 900: a pull of 150 gives 75, and a pull of 700
                        // gives 350, which is capped to 300.
                        zoom(Math.min(pull / 2, getHeight() / 3f));
                        // Consuming the move keeps ScrollView from also handling it while the
                        // header is being pulled.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (offset > 0) {
                    // The animation goes from the current offset to 0 over 200 ms, and each frame
                    // goes through zoom so offset stays current.
                    ValueAnimator animator = ValueAnimator.ofFloat(offset, 0).setDuration(200);
                    animator.addUpdateListener(a -> zoom((float) a.getAnimatedValue()));
                    animator.start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Records the value before notifying the listener, so the release animation always starts from
     * the last reported offset.
     */
    private void zoom(float value) {
        offset = value;
        if (onZoomListener != null) onZoomListener.onZoom(value);
    }
}
