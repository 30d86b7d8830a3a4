package com.lanrobex.office.word.ui.contextmenu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/** An item of a tool bar or menu, known by its index in the row. */
public class ToolItem {
    protected int index;

    public int getIndex() {
        return index;
    }

    /** A titled item of the word view's context menu, laid out in a row and hit-tested in content coordinates. */
    public static class WordToolItem extends ToolItem {
        private static final int PADDING = 24;
        private final String title;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect rect = new Rect();
        private boolean last;
        private boolean pressed;

        public WordToolItem(String title) {
            this.title = title;
            paint.setTextSize(28);
        }

        /** Appends the item; its index is its position in the list. */
        public void addToList(List<WordToolItem> list) {
            index = list.size();
            list.add(this);
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public int getWidth() {
            return (int) paint.measureText(title) + 2 * PADDING;
        }

        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            rect.set(left, top, left + getWidth(), bottom);
        }

        public void offset(int dx, int dy) {
            rect.offset(dx, dy);
        }

        public WordToolItem onItemDown(int x, int y) {
            pressed = rect.contains(x, y);
            return pressed ? this : null;
        }

        public WordToolItem onItemUp(int x, int y) {
            pressed = false;
            return rect.contains(x, y) ? this : null;
        }

        public void draw(Canvas canvas) {
            paint.setColor(pressed ? 0xFF4A90E2 : 0xFFFFFFFF);
            canvas.drawText(title, rect.left + PADDING, rect.exactCenterY() + paint.getTextSize() / 3, paint);
            if (!last) {
                paint.setColor(0xFF6B6C70);
                canvas.drawLine(rect.right, rect.top + 10, rect.right, rect.bottom - 10, paint);
            }
        }
    }
}
