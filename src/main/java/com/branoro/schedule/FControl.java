package com.branoro.schedule;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Drags the month calendar shut over the day's list: a drag upwards of the list (when it is at
 * its top) moves the list's panel up by up to lvTarget and the month up by up to calTarget, so
 * the selected week stays in view; on release it settles fully up ({@link ViewTransListener#isTop},
 * time to show the week pager) or down ({@link ViewTransListener#isBottom}); leaving the top
 * calls {@link ViewTransListener#transToDir}, with isFling for a quick flick.
 */
public class FControl {

    /** What the drag does to the calendar views. */
    public interface ViewTransListener {
        void transToDir(boolean isFling);

        void isTop();

        void isBottom();
    }

    private final ListView listView;
    private final View monthView;
    private final View panel;
    private final int touchSlop;
    private ViewTransListener listener;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private VelocityTracker velocity;

    public FControl(ListView listView, View monthView) {
        this.listView = listView;
        this.monthView = monthView;
        this.panel = listView.getParent() instanceof View ? (View) listView.getParent() : listView;
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setMainViewTransListener(ViewTransListener listener) {
        this.listener = listener;
    }

    /** Handles a touch of the list; true when it moved the calendar instead of the list. */
    public boolean onTouchEvent(MotionEvent event, float lvTarget, float calTarget) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startOffset = -panel.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getRawY() - downY;
                boolean listAtTop = listView.getFirstVisiblePosition() == 0
                        && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
                if (!dragging && Math.abs(dy) > touchSlop && listAtTop && (dy < 0 ? startOffset < lvTarget : startOffset > 0)) {
                    dragging = true;
                    if (startOffset >= lvTarget && listener != null) {
                        listener.transToDir(false);
                    }
                }
                if (dragging) {
                    move(Math.max(0, Math.min(lvTarget, startOffset - dy)), lvTarget, calTarget);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocity.computeCurrentVelocity(1000);
                float speed = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (!dragging) {
                    return false;
                }
                dragging = false;
                float offset = -panel.getTranslationY();
                boolean fling = Math.abs(speed) > ViewConfiguration.get(listView.getContext()).getScaledMinimumFlingVelocity();
                boolean up = fling ? speed < 0 : offset > lvTarget / 2;
                move(up ? lvTarget : 0, lvTarget, calTarget);
                if (listener != null) {
                    if (up) {
                        listener.isTop();
                    } else {
                        if (fling) {
                            listener.transToDir(true);
                        }
                        listener.isBottom();
                    }
                }
                return true;
            }
            default:
                return dragging;
        }
    }

    private void move(float offset, float lvTarget, float calTarget) {
        panel.setTranslationY(-offset);
        monthView.setTranslationY(lvTarget <= 0 ? 0 : -calTarget * offset / lvTarget);
    }
}
