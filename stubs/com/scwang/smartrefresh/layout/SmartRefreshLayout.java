/* Stand-in for SmartRefreshLayout 1.1.0-alpha (not served on Maven Central): the members the app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-down-to-refresh and pull-up-to-load-more around one content view. Pulling the content
 * down at its top past the header's height and letting go starts a refresh (the listener is
 * called and the header shows until finishRefresh); pulling it up at its end past the footer's
 * height starts a load. Moves are not animated.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private static final float DRAG_RATE = 0.5f;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    /**
     * Stored only, like enableOverScrollDrag below: nothing here reads either flag, whereas the
     * library uses them to bounce the content after a fling past an end and to let it be dragged
     * past an end.
     */
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    /** How far the content is moved: down (header shown) when positive, up when negative. */
    private int spinner;
    private final int touchSlop;
    private final int defaultHeight;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    private void replace(RefreshInternal old, RefreshInternal part) {
        if (old != null) removeView(old.getView());
        addView(part.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        part.onInitialized(this, height(part), height(part) * 2);
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        replace(this.header, header);
        this.header = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        replace(this.footer, footer);
        this.footer = footer;
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // A listener switches load-more on even after an explicit setEnableLoadMore(false),
        // whereas the library keeps an explicit setEnableLoadMore choice and turns load-more on
        // from the listener only when no such call was made.
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    private int height(RefreshInternal part) {
        int h = part == null ? 0 : part.getView().getMeasuredHeight();
        return h > 0 ? h : defaultHeight;
    }

    private void moveTo(int offset) {
        spinner = offset;
        requestLayout();
    }

    /** Starts a refresh as if the user pulled; false when refreshing is off or busy. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        int h = height(header);
        moveTo(h);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, h, h * 2);
            header.onStartAnimator(this, h, h * 2);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoad() {
        int h = height(footer);
        moveTo(-h);
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onReleased(this, h, h * 2);
            footer.onStartAnimator(this, h, h * 2);
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Ends the refresh with no wait, whereas the library's no-argument form first waits until
        // the header has been shown for a short minimum time.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            int keep = header == null ? 0 : header.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(this::reset, Math.max(0, keep));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Loading) return;
            int keep = footer == null ? 0 : footer.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(this::reset, Math.max(0, keep));
        }, Math.max(0, delayed));
        return this;
    }

    private void reset() {
        moveTo(0);
        setState(RefreshState.None);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, spinner, width, spinner + height);
        if (header != null) {
            View v = header.getView();
            v.layout(0, spinner - v.getMeasuredHeight(), width, spinner);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, height + spinner, width, height + spinner + v.getMeasuredHeight());
        }
    }

    private boolean canPullDown() {
        return enableRefresh && state == RefreshState.None && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && state == RefreshState.None && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (offset > 0 && canPullDown()) {
                    int h = height(header);
                    moveTo(offset);
                    setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) header.onPulling(offset / (float) h, offset, h, h * 2);
                } else if (offset < 0 && canPullUp()) {
                    int h = height(footer);
                    moveTo(offset);
                    setState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    if (footer != null) footer.onPulling(-offset / (float) h, -offset, h, h * 2);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setState(RefreshState.None);
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setState(RefreshState.None);
                    startLoad();
                } else if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
                    if (header != null && spinner > 0) header.onReleasing(0, 0, height(header), height(header) * 2);
                    reset();
                }
                return true;
            default:
                return false;
        }
    }
}
