/* Stand-in for AndroidSwipeLayout 1.2 (not served on Maven Central): the members the app calls. */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;

/** A RecyclerView adapter whose rows swipe open; mItemManger tracks the open rows. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerImpl.SwipeAdapterInterface {
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }
}
