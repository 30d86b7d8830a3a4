/*
 * Snaps a PagerGridLayoutManager list to page starts. findSnapView picks the nearest page when
 * scrolling settles, findTargetSnapPosition picks the page a fling lands on, and the scroller from
 * createSnapScroller animates there. Both pickers divide the manager's pixel scroll offset by the
 * page extent and map that page back to its first adapter position.
 */
package com.drarezo.session.widget.pagerManager;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

/** Stops a PagerGridLayoutManager's list on whole pages; a fling turns one page. */
public class PagerGridSnapHelper extends SnapHelper {

    /**
     * Set on attach. Its context builds the snap scroller, which is null before that.
     */
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private static PagerGridLayoutManager pager(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) layoutManager : null;
    }

    /**
     * Fills only the scrolling axis with the gap between the target's decorated edge and the
     * padded start, e.g. left 340 minus padding 20 scrolls 320.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        } else {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager pager = pager(layoutManager);
        if (pager == null || pager.getPageExtent() <= 0) {
            return null;
        }
        // Rounds to the nearest page: with an extent of 1000, offset 1400 gives page 1 and 1600
        // gives page 2.
        int page = Math.round(pager.getScrollOffset() / (float) pager.getPageExtent());
        return pager.findViewByPosition(page * pager.getPageSize());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager pager = pager(layoutManager);
        if (pager == null || pager.getPageExtent() <= 0 || pager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Floors to the page holding the start edge. A forward fling moves one page on; a backward
        // or zero one returns to that page's start.
        int page = pager.getScrollOffset() / pager.getPageExtent();
        int velocity = pager.getOrientation() == LinearLayoutManager.HORIZONTAL ? velocityX : velocityY;
        if (velocity > 0) {
            page++;
        }
        // Clamps to the last page: 25 items at 4 per page give last = 24 / 4 = 6, so page 7
        // becomes 6 and the position is 24.
        int last = (pager.getItemCount() - 1) / pager.getPageSize();
        return Math.max(0, Math.min(page, last)) * pager.getPageSize();
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                int dx = distance[0], dy = distance[1];
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel from the shared PagerConfig setting, e.g. 60 per inch at
                // 480 dpi gives 0.125.
                return PagerConfig.getMillisecondsPreInch() / displayMetrics.densityDpi;
            }
        };
    }
}
