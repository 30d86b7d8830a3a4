/* Stand-in for Android-PullToRefresh (and its RecyclerView and StickyListHeaders variants; not served on Maven Central): the members the app calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }
}
