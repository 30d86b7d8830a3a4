/*
 * A FrameLayout that lets the user drag its content downward and reports a dismiss through a
 * listener when the touch is released low enough. onInterceptTouchEvent takes over the gesture
 * once vertical travel since the down event reaches the touch slop. onTouchEvent then scrolls by
 * each move delta and, on release, either snaps back or calls popupDialogDismiss. Dragging applies
 * only in portrait.
 */
package com.huawei.hwmcommonui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 弹出页面容器
 */
public class PopupDialogContainerView extends FrameLayout {
    private static final String TAG = PopupDialogContainerView.class.getSimpleName();

    /**
     * Y滚动锁
     */
    private boolean mScrolling;
    /**
     * Optional. When it is null, a release in the lower half leaves the content where it was
     * dragged.
     */
    private setOnSlideListener mSetOnSlideListener;
    /**
     * Y of the last down event; intercept measures total travel from this point.
     */
    private float touchDownY;
    /**
     * Y of the previous touch event, updated on each handled move so that scrolling follows
     * increments, not the total.
     */
    private float startY;

    public PopupDialogContainerView(Context context) {
        this(context, null);
    }

    public PopupDialogContainerView(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public PopupDialogContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                startY = ev.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24px, a 10px move keeps events going to the children, while 30px
                // in either direction returns true and routes the rest of the gesture here.
                float yDis = Math.abs(touchDownY - ev.getY());
                int mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                mScrolling = (yDis >= mScaledTouchSlop);
        }

        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside portrait, events go straight to FrameLayout handling with no drag or dismiss.
        if (getContext().getResources().getConfiguration()
                .orientation != Configuration.ORIENTATION_PORTRAIT) {
            return super.onTouchEvent(event);
        }

        int move;
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:

                move = (int) (event.getY() - startY);
                // Scrolling by the negated delta moves the content down with the finger: a 20px
                // downward move lowers scrollY by 20.
                scrollBy(0, -move);
                startY = event.getY();
                // A positive scrollY would pull the content upward, so it is clamped at 0 and the
                // popup can only move down.
                if (getScrollY() > 0) {
                    scrollTo(0, 0);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the event stream, so later moves and the release reach
                // this method.
                return true;
            case MotionEvent.ACTION_UP:
                // 判断滚动了多少
                boolean isRecover;
                // The release point is judged in view coordinates, not by scroll distance. On an
                // 800px-tall view, lifting at y 399 snaps back and lifting at y 400 dismisses.
                isRecover = event.getY() < getHeight() / 2f;
                if (isRecover) {
                    scrollTo(0, 0);
                } else {
                    if (mSetOnSlideListener != null) {
                        mSetOnSlideListener.popupDialogDismiss();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setmSetOnSlideListener(setOnSlideListener setOnSlideListener) {
        this.mSetOnSlideListener = setOnSlideListener;
    }

    public interface setOnSlideListener {
        void popupDialogDismiss();
    }
}
