package com.drarezo.session.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout of the older conversation list. The list changes under it while it lays out (sessions come
 * from a background loader), so an inconsistency is laid out again instead of crashing.
 */
public class SessionLayoutManager extends LinearLayoutManager {
    /** Lays out the rows of the adapter in the list. */
    public SessionLayoutManager(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        super(recyclerView.getContext());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            requestLayout();
        }
    }
}
