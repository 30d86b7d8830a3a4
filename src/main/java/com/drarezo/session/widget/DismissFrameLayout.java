/*
 * Watches touches on its children and, once a single-finger drag is clearly vertical, takes over
 * the gesture to move and shrink its first child with the finger. Interception records the down
 * point that onTouchEvent later measures from. The listener hears progress deltas while moving
 * and, on release, either dismissal or cancel.
 */
package com.drarezo.session.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page of the picture viewer: dragging the picture up or down moves and shrinks it; let go
 * beyond a quarter of the height it dismisses the viewer, else it springs back.
 */
public class DismissFrameLayout extends FrameLayout {

    public interface OnDismissListener {
        /** Part of the way to dismissal moved since the last call. */
        void onScaleProgress(float progress);

        void onDismiss();

        void onCancel();
    }

    private OnDismissListener dismissListener;
    /**
     * Raw screen coordinates of the down event, and the progress last reported to the listener.
     */
    private float downX, downY, lastProgress;
    private boolean dragging;
    private final int touchSlop;

    public DismissFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                lastProgress = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Claims the drag only for one pointer moving vertically past the touch slop and
                // more than twice as far as sideways: dy 40 with dx 15 qualifies, with dx 25 it
                // does not.
                if (event.getPointerCount() == 1 && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float dy = event.getRawY() - downY;
        // Share of the layout height dragged, capped at 1: dy 600 on a 2000-pixel height gives 0.3
        // and a scale of 0.85.
        float progress = Math.min(1f, Math.abs(dy) / getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                child.setTranslationX(event.getRawX() - downX);
                child.setTranslationY(dy);
                child.setScaleX(1 - progress / 2);
                child.setScaleY(1 - progress / 2);
                if (dismissListener != null) {
                    // Only the change since the last event is sent, so the sum over a drag equals
                    // the current progress.
                    dismissListener.onScaleProgress(progress - lastProgress);
                }
                lastProgress = progress;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a release past a quarter dismisses, and the child stays where it was left;
                // a cancel always springs back over 200 ms.
                if (progress > 0.25f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } else {
                    child.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
