/*
 * Reserves size pixels below every row and paints a rectangle of the paint's colour in that gap,
 * from the list's left padding to its right padding. Size and colour can change later, and a
 * change shows once the list lays out and draws again.
 */
package com.branoro.filepicker.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line under each row of a vertical list.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int size;

    public DividerLine(int size) {
        this.size = size;
        paint.setColor(0xFFE0E0E0);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets space. A size of 2 pushes the next row down 2 pixels, and the
        // drawn line fills exactly that gap.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
        }
    }
}
