package com.drarezo.session.widget.pagerManager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays cells out in pages of rows x columns that fill the list's width (horizontal) or height
 * (vertical); pages follow each other in the scroll direction. Cells are one row deep per page.
 */
public class PagerGridLayoutManager extends LinearLayoutManager {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        super(null, orientation == HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false);
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    /** Cells on one page. */
    public int getPageSize() {
        return getOrientation() == LinearLayoutManager.HORIZONTAL ? columns : rows;
    }

    /** Width (horizontal) or height (vertical) of a page. */
    int getPageExtent() {
        return getOrientation() == LinearLayoutManager.HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            lp.width = getPageExtent() / columns;
        } else {
            lp.height = getPageExtent() / rows;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    /** How far the list is scrolled, in pixels, from where the cells sizes say. */
    int getScrollOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int cell = getPageExtent() / getPageSize();
        boolean horizontal = getOrientation() == LinearLayoutManager.HORIZONTAL;
        int start = horizontal ? getDecoratedLeft(first) - getPaddingLeft() : getDecoratedTop(first) - getPaddingTop();
        return getPosition(first) * cell - start;
    }
}
