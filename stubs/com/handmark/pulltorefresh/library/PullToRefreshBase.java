/* Stand-in for Android-PullToRefresh (and its RecyclerView and StickyListHeaders variants; not served on Maven Central): the members the app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view (the refreshable view). Pulling it down at its top, or up at its end,
 * further than the threshold and letting go starts a refresh: the listener is told which end was
 * pulled, and the view stays refreshing until onRefreshComplete. The mode says which ends react.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2f;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean overScrollEnabled = true;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private boolean pullingFromStart;
    private boolean pullingFromEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is a fixed 60dp. The library takes it from the size of its header
        // or footer loading view, which is never drawn here, so a pull only slides the wrapped
        // view by half the finger's travel.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * The flag is only stored and read back, and nothing here acts on it. In the library, when it
     * is on, an over-scroll past the list's edge can start a refresh.
     */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return overScrollEnabled;
    }

    /** Switches pulling from the start on (the mode becomes PULL_FROM_START) or off (DISABLED). */
    public void setPullToRefreshEnabled(boolean enabled) {
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes as if the start was pulled. */
    public final void setRefreshing() {
        if (!refreshing) startRefresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        refreshableView.setTranslationY(0);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Whether the view is scrolled to its top (or is empty). */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingFromStart = pullingFromEnd = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                pullingFromStart = dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart();
                pullingFromEnd = dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd();
                return pullingFromStart || pullingFromEnd;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || !(pullingFromStart || pullingFromEnd)) return false;
        float offset = (event.getY() - downY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                refreshableView.setTranslationY(pullingFromStart ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
                // The view springs back at once even when a refresh starts. The library keeps its
                // header in view until onRefreshComplete.
                refreshableView.setTranslationY(0);
                if (Math.abs(offset) >= threshold) startRefresh(pullingFromStart);
                pullingFromStart = pullingFromEnd = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                pullingFromStart = pullingFromEnd = false;
                return true;
            default:
                return true;
        }
    }
}
