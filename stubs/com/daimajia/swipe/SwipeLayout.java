/* Stand-in for AndroidSwipeLayout 1.2 (not served on Maven Central): the members the app calls. */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose top view (the surface, its last child) slides aside to show the view under it
 * (the bottom view, e.g. a delete button). Dragging the surface toward the edge further than half
 * the bottom view's width opens it; less closes it again.
 */
public class SwipeLayout extends FrameLayout {
    public enum DragEdge {
        Left, Top, Right, Bottom
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum Status {
        Middle, Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private View bottomView;
    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private boolean open;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        if (bottomView != null) return bottomView;
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdge = edge;
        // Each call replaces the one edge and its bottom view; the library keeps a bottom view for
        // each edge.
        bottomView = child;
    }

    public DragEdge getDragEdge() {
        return dragEdge;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public Status getOpenStatus() {
        // Never gives Middle, even mid-drag; the library reports Middle while the row is only
        // partly open.
        return open ? Status.Open : Status.Close;
    }

    private int range() {
        View bottom = getCurrentBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    private void offset(float dx) {
        View surface = getSurfaceView();
        if (surface == null) return;
        surface.setTranslationX(dx);
        View bottom = getCurrentBottomView();
        if (bottom != null && showMode == ShowMode.PullOut) {
            // Top and Bottom are handled like Left here, sliding sideways; the library drags those
            // edges vertically.
            bottom.setTranslationX(dragEdge == DragEdge.Right ? range() + dx : dx - range());
        }
        for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, (int) dx, 0);
    }

    public void open() {
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        // Jumps straight to the open offset; the library's open() animates there.
        offset(dragEdge == DragEdge.Right ? -range() : range());
        open = true;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    /** Closes the row (the stand-in never animates, smooth or not). */
    public void close(boolean smooth) {
        close();
    }

    public void close() {
        for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        offset(0);
        open = false;
        for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
                if (dragging) getParent().requestDisallowInterceptTouchEvent(true);
                return dragging;
            case MotionEvent.ACTION_UP:
                if (open && clickToClose) {
                    close();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        float base = open ? (dragEdge == DragEdge.Right ? -range() : range()) : 0;
        float dx = ev.getX() - downX + base;
        dx = dragEdge == DragEdge.Right ? Math.max(-range(), Math.min(0, dx)) : Math.min(range(), Math.max(0, dx));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocities are always 0 here; the library passes the speed of the release.
                for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, 0, 0);
                if (Math.abs(dx) > range() / 2f) open();
                else close();
                return true;
            default:
                return true;
        }
    }
}
