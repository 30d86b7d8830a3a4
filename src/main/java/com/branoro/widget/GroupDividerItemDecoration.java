package com.branoro.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Rows of a grouped list: each drawn on the background, with a divider under it that starts
 * after the row's inset (BEGIN, inside a group) or runs the full width (FULL, the group's last
 * row). A row tells its type through a {@link DividerHolder}; other rows get BEGIN.
 */
public class GroupDividerItemDecoration extends RecyclerView.ItemDecoration {

    public enum Type {
        NONE, BEGIN, FULL
    }

    /** A row that says which divider goes under it. */
    public static class DividerHolder extends RecyclerView.ViewHolder {
        public Type mType = Type.BEGIN;

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

    private final Drawable divider;
    private final Drawable background;

    public GroupDividerItemDecoration(Drawable divider, Drawable background) {
        this.divider = divider;
        this.background = background;
    }

    private static Type typeOf(RecyclerView parent, View child) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        return holder instanceof DividerHolder ? ((DividerHolder) holder).mType : Type.BEGIN;
    }

    private int size() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = typeOf(parent, view) == Type.NONE ? 0 : size();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Type type = typeOf(parent, child);
            if (background != null) {
                background.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom() + (type == Type.NONE ? 0 : size()));
                background.draw(c);
            }
            if (divider != null && type != Type.NONE) {
                int left = type == Type.FULL ? child.getLeft() : child.getLeft() + child.getPaddingLeft();
                divider.setBounds(left, child.getBottom(), child.getRight(), child.getBottom() + size());
                divider.draw(c);
            }
        }
    }
}
