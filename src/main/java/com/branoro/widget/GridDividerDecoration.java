/*
 * Spaces and paints dividers in a grid. getItemOffsets leaves a gap of size() pixels, never under
 * 1 when a divider is given, under every cell and to the right of every cell outside the last
 * column. onDraw paints the divider into those same gaps. A cell's column is its layout position
 * modulo spanCount, so spanCount must be positive.
 */
package com.branoro.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Lines between the cells of a grid of spanCount columns: under each cell and after all but the last column. */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final Drawable divider;

    public GridDividerDecoration(int spanCount, Drawable divider) {
        this.spanCount = spanCount;
        this.divider = divider;
    }

    private int size() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        outRect.bottom = size();
        // With spanCount 3, positions 2, 5 and 8 end a row and get no right gap.
        outRect.right = position % spanCount == spanCount - 1 ? 0 : size();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom strip runs size pixels past the right edge so that it also fills the
            // corner where the right gap and the bottom gap meet.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size);
            divider.draw(c);
            if (parent.getChildLayoutPosition(child) % spanCount != spanCount - 1) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
                divider.draw(c);
            }
        }
    }
}
