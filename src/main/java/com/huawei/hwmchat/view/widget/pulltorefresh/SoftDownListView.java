/*
 * A ListView with a header that enters a loading state when the user pulls down at the top, and a
 * footer that is requested when the list is scrolled to its last row. The list is its own scroll
 * listener. Touch moves and scroll state changes feed loadMoreData, which starts one load through
 * IXListViewListener. stopLoadMore ends the load, and the header is then animated back to zero
 * height by a Scroller that computeScroll drives. The footer works in the same way through
 * FooterLoadListener, updateFooterView and stopFooterload. Large height changes are reported to
 * OnSizeChangeListener in a posted runnable.
 */
package com.huawei.hwmchat.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.huawei.hwmmobileconfui.R;

/**
 * 自定义加载列表组件
 */
public class SoftDownListView extends ListView implements AbsListView.OnScrollListener {

    private static final float PRECISION = 0.001F;
    private static final int SHOW_DURATION = 200;
    private static final int HIDE_DURATION = 400;

    private Context context;
    /**
     * -1 marks that no touch Y has been recorded yet.
     */
    private float mLastY = -1f;
    // used for scroller.startScroll
    private Scroller mScroller;
    // user's scroll listener
    private OnXScrollListener mScrollListener;
    // the interface to trigger load more.
    private IXListViewListener mListViewListener;

    // -- scroll back
    private static final int SCROLLBACK_HEADER = 0;
    private SoftDownListViewHeader mHeaderView;
    // header view content, use it to calculate the Header's height.
    private ViewGroup mHeaderViewContent;
    /**
     * Set from the header content's height after the first layout, and 0 until then.
     */
    private int mHeaderViewHeight; // header view's height
    /**
     * True from startLoadMore until stopLoadMore or turnPullLoadingFlagToFalse. While it is set,
     * isLoadMoreEnable refuses a second load.
     */
    private boolean mPullLoading;
    /**
     * Only SCROLLBACK_HEADER is ever assigned, so computeScroll always drives the header.
     */
    private int mScrollBack;
    private SoftFooter mSoftFooter;
    /**
     * Guards setAdapter so that the footer is added only once.
     */
    private boolean mIsFooterReady;
    private boolean mEnablePullLoad;
    private FooterLoadListener mFooterLoadListener;
    /**
     * Set by updateFooterView and cleared by stopFooterload. While it is set, reaching the last
     * row does not call the footer listener again.
     */
    private boolean isFooterLoading;
    private boolean mEnableFooterLoad;

    // total list items, used to detect is at the bottom of listview.
    private int mTotalItemCount;
    /**
     * Y change of the last MOVE, positive when the finger moves down. It is reset to 0 once a load
     * starts.
     */
    private float mTouchDisdance;
    private int mTouchSlop;
    /**
     * Height from the first onSizeChanged whose old height is 0. Later changes are measured
     * against it.
     */
    private int defaultHeight;
    OnSizeChangeListener onSizeChangeListener;

    public interface OnSizeChangeListener{
        void onSizeChange();
    }

    public interface FooterLoadListener {
        void onFooterLoadMore();
    }

    public SoftDownListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public SoftDownListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initWithContext(context);
    }

    public SoftDownListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        this.context = context;
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The list listens to its own scroll events, and callers use setOnXScrollListener. A call
        // to setOnScrollListener would replace this listener and stop the pull and footer checks.
        super.setOnScrollListener(this);
        // init header view
        mHeaderView = new SoftDownListViewHeader(context);
        mHeaderViewContent = (ViewGroup) mHeaderView.findViewById(R.id.softdown_listview_header_content);
        addHeaderView(mHeaderView);
        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    @SuppressWarnings("deprecation")
                    public void onGlobalLayout() {
                        // Reads the content height once after the first layout, then removes the
                        // listener. If the height is 0, updateHeaderHeight falls back to 25dp.
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // A third of this is the least downward move that counts as a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // init footer view
        mSoftFooter = new SoftFooter(context);
        mIsFooterReady = false;
        isFooterLoading = false;
        mEnableFooterLoad = false;
    }

    /**
     * 保存启用加载更多能力
     */
    public void savePullLoadEnable(boolean pullLoadEnable) {
        mEnablePullLoad = pullLoadEnable;
    }

    /**
     * 保存启用底部加载能力
     */
    public void setFooterLoadEnable(boolean footerLoadEnable) {
        mEnableFooterLoad = footerLoadEnable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure SoftFooter is the last footer view, and only
        // add once.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added before super.setAdapter and hidden until updateFooterView shows it.
            addFooterView(mSoftFooter);
            mSoftFooter.hide();
        }
        super.setAdapter(adapter);
    }

    /**
     * 重置加载更多标志，使回到顶部后可再次触发加载更多
     */
    public void turnPullLoadingFlagToFalse() {
        // Unlike stopLoadMore, this leaves the header at its current height.
        mPullLoading = false;
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // mPullLoading is cleared first, so resetHeaderHeight animates the header down to
            // height 0.
            resetHeaderHeight();
        }
    }

    /**
     * 停止底部加载
     */
    public void stopFooterload() {
        if (isFooterLoading) {
            isFooterLoading = false;
            mSoftFooter.hide();
        }
    }

    /**
     * 更新header的高度
     */
    public void updateHeaderHeight() {
        if (mHeaderViewHeight == 0) {
            // Fallback when the layout listener measured nothing. Example: at density 3 this gives
            // 75 px.
            mHeaderViewHeight = dip2px(context, 25.0F);
        }
        mHeaderView.setVisibleHeight(this.mHeaderViewHeight);
        // Scrolls to the top so that the opened header is in view.
        setSelection(0);
    }

    // reset header view's height.
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }

        // While loading, a header at or under its full height stays as it is. Otherwise it shrinks
        // to full height while loading, or to 0 when not.
        if (mPullLoading && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullLoading) {
            // if is pull to load more.
            if (height > mHeaderViewHeight) {
                // return to normal
                finalHeight = mHeaderViewHeight;
            }
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Example: not loading and height 50 give startScroll(0, 50, 0, −50, 400), so the header
        // goes from 50 to 0 over 400 ms.
        mScroller.startScroll(0, height, 0, finalHeight - height, HIDE_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void startLoadMore() {
        mPullLoading = true;
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mLastY is still −1 on the first event after construction, so it is seeded here and a
        // first MOVE gives a delta of 0 instead of a jump. The float is compared with a tolerance.
        if (Math.abs(mLastY + 1.0F) < PRECISION) {
            mLastY = event.getRawY();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - mLastY;
                mLastY = event.getRawY();

                mTouchDisdance = deltaY;

                if (mEnablePullLoad) {
                    loadMoreData();
                }
                break;
            default:
                break;
        }
        // The event always goes on to ListView's own handling, so pulling does not stop normal
        // scrolling.
        return super.onTouchEvent(event);
    }

    private void loadFooterData() {
        if (mFooterLoadListener != null) {
            mFooterLoadListener.onFooterLoadMore();
        }
    }

    public void updateFooterView() {
        isFooterLoading = true;
        mSoftFooter.show();
        // mTotalItemCount is the total from the last onScroll call, so this scrolls to the end to
        // bring the footer into view.
        setSelection(mTotalItemCount);
    }

    public void setFooterLoadListener(FooterLoadListener listener) {
        mFooterLoadListener = listener;
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame copies its Y into the header height and requests
        // another frame. Once it finishes, nothing changes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 滚动事件监听
     */
    public void setOnXScrollListener(OnXScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mEnablePullLoad) {
            loadMoreData();
        }

        if (mScrollListener != null) {
            mScrollListener.onXScrollStateChanged(view, scrollState);
        }

        // Checked on every scroll state change, against the total from the last onScroll call.
        if (mEnableFooterLoad && getLastVisiblePosition() == mTotalItemCount - 1) {
            if (!isFooterLoading) {
                loadFooterData();
            }
        }
    }

    private void loadMoreData() {
        if (isLoadMoreEnable()) {
            startLoadMore();
            mTouchDisdance = 0;
            mHeaderView.setState(SoftDownListViewHeader.STATE_REFRESHING);
        }
    }

    private boolean isLoadMoreEnable() {
        // Example: a touch slop of 24 px needs a move of at least 8 px down. The first position
        // must be visible, the header collapsed and no load running.
        return getFirstVisiblePosition() == 0 && (mTouchDisdance >= (mTouchSlop / 3.0F))
                && mHeaderView.getVisibleHeight() == 0 && !mPullLoading;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // send to user's listener
        if (mScrollListener != null) {
            // Header views are subtracted so that callers see positions of their own rows. The
            // result never goes below 0.
            int top = Math.max(0, firstVisibleItem - getHeaderViewsCount());
            mScrollListener.onXScroll(view, top, visibleItemCount, totalItemCount);
        }
        mTotalItemCount = totalItemCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int offset = -1;
        // The first call with an old height of 0 only records defaultHeight. Later, the change is
        // taken from defaultHeight if neither the old nor the new height equals it, and from the
        // old height otherwise.
        if (oldh == 0) {
            defaultHeight = h;
            return;
        } else if (defaultHeight != oldh && defaultHeight != h) {
            offset = defaultHeight - h;
        } else {
            offset = oldh - h;
        }
        // Only changes of at least 165 px are reported. Example with default 1800: 1800 → 1000
        // gives 800; 1000 → 1200 gives 600; 1200 → 1800 gives −600. All three are reported.
        if (Math.abs(offset) < 165) {
            return;
        }
        handleSizeChange();
    }

    public void saveXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one.
     */
    public interface OnXScrollListener {
        void onXScrollStateChanged(AbsListView view, int scrollState);

        void onXScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * implements this interface to get load more event.
     */
    public interface IXListViewListener {
        void onLoadMore();
    }

    public int headerViewHeight() {
        return this.mHeaderViewHeight;
    }

    void handleSizeChange() {
        // Posted, so the listener runs later on the UI thread rather than during the size change.
        post(new Runnable() {
            @Override
            public void run() {
                if (SoftDownListView.this.onSizeChangeListener != null) {
                    SoftDownListView.this.onSizeChangeListener.onSizeChange();
                }
            }
        });
    }

    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        onSizeChangeListener = l;
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 25dp at density 3 gives (int) 75.5 = 75.
        return (int) (dipValue * scale + 0.5f);
    }
}
