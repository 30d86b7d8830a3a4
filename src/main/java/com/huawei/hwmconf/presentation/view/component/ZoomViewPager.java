/*
 * A ViewPager over zoomable pages that lets a swipe change pages only while the current page,
 * taken from a ZoomAdapter, is unzoomed or at its left or right edge and no annotation is running.
 * Intercept and touch handling share one check that re-reads the page and annotation state on
 * every event. An IllegalArgumentException from the ViewPager's handling is logged and the event
 * treated as unhandled. Height is set equal to the width unless it was measured as exact.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.ZoomAdapter;
import com.huawei.hwmlogger.HCLog;

public class ZoomViewPager extends ViewPager {
    private final static String TAG = ZoomViewPager.class.getSimpleName();

    /**
     * These fields are overwritten on each event; only dragAction carries state from one event to
     * the next.
     */
    private SwitchPager pager = null;

    private boolean dragAction = false;

    private boolean notZoom = false;

    private boolean leftEdge = false;

    private boolean rightEdge = false;

    private boolean isAnnotStart = false;

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Pages may be swiped only while no annotation runs and the current page is unzoomed or at an edge
    private boolean interceptTouchEvent(MotionEvent ev) {
        // Without a ZoomAdapter, or with no page for the current item, normal paging applies.
        if (!(getAdapter() instanceof ZoomAdapter)) {
            return true;
        }
        SwitchPager currentPager = ((ZoomAdapter) getAdapter()).currentPager(getCurrentItem());
        if (currentPager == null) {
            return true;
        }
        pager = currentPager;
        notZoom = pager.notZoom();
        leftEdge = pager.leftEdge();
        rightEdge = pager.rightEdge();
        isAnnotStart = ConfUIConfig.getInstance().isAnnotationStart();
        // Masking drops the pointer index bits, so a second finger on any index still matches
        // ACTION_POINTER_DOWN.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragAction = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // This blocks only the event itself; the next ACTION_MOVE sets dragAction again.
                dragAction = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragAction = true;
                break;
            default:
                break;
        }
        // The annotation check comes after the switch so dragAction still follows the gesture
        // during annotation.
        if (isAnnotStart) {
            return false;
        }
        // Example: a zoomed page away from both edges gives false || false || false, so the swipe
        // is left to the page's own panning.
        return (notZoom || leftEdge || rightEdge) && dragAction;
    }

    // Square by width unless the height is exact
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Short-circuiting keeps the ViewPager from seeing any event the check rejects.
            return interceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return interceptTouchEvent(ev) && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }
}
