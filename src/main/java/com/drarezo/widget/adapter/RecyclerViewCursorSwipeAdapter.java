/*
 * Adds swipe-row tracking to the cursor adapter. One item manager, built with this adapter,
 * records which swipe layouts are open, and each method here passes straight to it.
 */
package com.drarezo.widget.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;

import java.util.List;

/** A cursor adapter whose rows swipe open (e.g. to show delete); mItemManger tracks the open rows. */
public abstract class RecyclerViewCursorSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewCursorAdapter<VH>
        implements SwipeItemMangerImpl.SwipeAdapterInterface {
    /**
     * Assigned only after the superclass constructor returns, so it is still null while that
     * constructor's swapCursor runs.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public RecyclerViewCursorSwipeAdapter(Cursor cursor) {
        super(cursor);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public void closeItem(SwipeLayout layout) {
        mItemManger.closeItem(layout);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }
}
