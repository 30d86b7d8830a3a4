/*
 * Shared by both sticky layout managers, each of which calls detach before its parent class lays
 * out or scrolls and update afterwards, so the pinned copy is never among the rows the parent
 * class arranges. update walks back from the first visible position to the nearest header. It pins
 * nothing when that header already sits fully in view at the top. Otherwise it gets a view bound
 * to that position from the recycler, places it at the top padding and shifts it up by as much as
 * the next visible header overlaps it. The pinned view and its position are kept here until the
 * next detach.
 */
package com.drarezo.widget.sticky.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The pinned header of a sticky-headers layout manager: after each layout or scroll it shows a
 * copy of the header of the first visible row's section at the top, pushed up by the next
 * header as that arrives; before the next layout or scroll the copy is taken away again.
 */
final class StickyHeaderHelper {
    private final RecyclerView.LayoutManager manager;
    /**
     * Null when the adapter does not implement StickyHeaders; update then pins nothing.
     */
    private StickyHeaders headers;
    private View stickyHeader;
    private int stickyPosition = RecyclerView.NO_POSITION;

    StickyHeaderHelper(RecyclerView.LayoutManager manager) {
        this.manager = manager;
    }

    void setAdapter(RecyclerView.Adapter adapter) {
        headers = adapter instanceof StickyHeaders ? (StickyHeaders) adapter : null;
    }

    int getStickyPosition() {
        return stickyHeader == null ? RecyclerView.NO_POSITION : stickyPosition;
    }

    void detach(RecyclerView.Recycler recycler) {
        if (stickyHeader == null) return;
        // The adapter undoes its styling before the view goes back to the recycler, so a reused
        // row does not keep the pinned look.
        if (headers instanceof StickyHeaders.ViewSetup) ((StickyHeaders.ViewSetup) headers).teardownStickyHeaderView(stickyHeader);
        manager.removeAndRecycleView(stickyHeader, recycler);
        stickyHeader = null;
        stickyPosition = RecyclerView.NO_POSITION;
    }

    void update(RecyclerView.Recycler recycler) {
        if (headers == null || manager.getChildCount() == 0) return;
        View firstView = manager.getChildAt(0);
        int first = manager.getPosition(firstView);
        int header = RecyclerView.NO_POSITION;
        // Searches backwards from the first visible position. If no position at or above it is a
        // header, header stays NO_POSITION and nothing is pinned.
        for (int p = first; p >= 0; p--) {
            if (headers.isStickyHeader(p)) {
                header = p;
                break;
            }
        }
        // When the first visible row is itself the header and its top is at or below the top
        // padding, the header is fully shown and a copy would only cover it.
        if (header == RecyclerView.NO_POSITION || (header == first && manager.getDecoratedTop(firstView) >= manager.getPaddingTop())) return;
        View view = recycler.getViewForPosition(header);
        // addView appends the copy as the last child, so it is drawn over the rows.
        manager.addView(view);
        manager.measureChildWithMargins(view, 0, 0);
        int height = manager.getDecoratedMeasuredHeight(view);
        int offset = 0;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child == view) continue;
            int position = manager.getPosition(child);
            if (position > header && headers.isStickyHeader(position)) {
                // Example: top padding 0, header height 48, next header's top at 30 gives offset =
                // min(0, 30 - 0 - 48) = -18, so the copy is pushed 18 px up. With the next header
                // at 100 the offset stays 0.
                offset = Math.min(0, manager.getDecoratedTop(child) - manager.getPaddingTop() - height);
                break;
            }
        }
        int top = manager.getPaddingTop() + offset;
        manager.layoutDecorated(view, manager.getPaddingLeft(), top, manager.getPaddingLeft() + manager.getDecoratedMeasuredWidth(view), top + height);
        // Styling runs only after the copy is laid out in place.
        if (headers instanceof StickyHeaders.ViewSetup) ((StickyHeaders.ViewSetup) headers).setupStickyHeaderView(view);
        stickyHeader = view;
        stickyPosition = header;
    }
}
