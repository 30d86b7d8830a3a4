/*
 * Pairs LinearLayoutManager with a StickyHeaderHelper. The helper is told the current adapter on
 * attach and on each adapter change. Every layout pass and vertical scroll is wrapped so the
 * pinned copy is taken off before the parent class works and put back after.
 */
package com.drarezo.widget.sticky.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** A LinearLayoutManager that keeps the header of the first visible section pinned at the top (StickyHeaders). */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    /**
     * Holds the pinned view and its position between calls.
     */
    private final StickyHeaderHelper sticky = new StickyHeaderHelper(this);

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Covers an adapter that was set before this manager was attached.
        sticky.setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        sticky.setAdapter(newAdapter);
    }

    /** The position of the header pinned now; NO_POSITION when none is. */
    public int getStickyHeaderPosition() {
        return sticky.getStickyPosition();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Removing the copy first keeps it out of the children the parent class lays out.
        sticky.detach(recycler);
        super.onLayoutChildren(recycler, state);
        // No copy is pinned during the pre-layout pass; only the final layout gets one.
        if (!state.isPreLayout()) sticky.update(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        sticky.detach(recycler);
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // Re-pinned after the rows have moved, so the overlap with the next header is measured at
        // their new places.
        sticky.update(recycler);
        return scrolled;
    }
}
