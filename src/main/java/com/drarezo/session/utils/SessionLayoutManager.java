package com.drarezo.session.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout of the older conversation list. The list changes under it while it lays out (sessions come
 * from a background loader), so an inconsistency is laid out again instead of crashing.
 */
public class SessionLayoutManager extends LinearLayoutManager {
    public SessionLayoutManager(Context context) {
        super(context);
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
