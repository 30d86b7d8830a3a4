/*
 * Adds space between neighbouring items of a linear list, on the top edge when vertical and the
 * left edge otherwise, so none leads the first item or follows the last.
 */
package com.branoro.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space between the rows (or columns) of a list, none before the first. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) return;
        // Any orientation value other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.top = space;
        else outRect.left = space;
    }
}
