/* Stand-in for Android-PullToRefresh (and its RecyclerView and StickyListHeaders variants; not served on Maven Central): the members the app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListHeadersListView extends PullToRefreshBase<StickyListHeadersListView> {
    public PullToRefreshStickyListHeadersListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyListHeadersListView(context, attrs);
    }
}
