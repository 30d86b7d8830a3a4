package com.branoro.widget;

import android.support.v7.widget.RecyclerView;

/** Tells when a list was scrolled to its end (e.g. to load the next page). */
public abstract class OnRecyclerViewVerticalScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onScrolledToBottom();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) onScrolledToBottom();
    }
}
