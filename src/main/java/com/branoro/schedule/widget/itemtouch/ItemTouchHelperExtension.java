package com.branoro.schedule.widget.itemtouch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper whose swipe opens a row's actions instead of removing the row: a row that is
 * an {@link Extension} counts as swiped once dragged past its action width, and the callback
 * keeps it drawn there (onChildDraw).
 */
public class ItemTouchHelperExtension extends ItemTouchHelper {

    public ItemTouchHelperExtension(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof Extension && viewHolder.itemView.getWidth() > 0) {
                return ((Extension) viewHolder).getActionWidth() / viewHolder.itemView.getWidth();
            }
            return super.getSwipeThreshold(viewHolder);
        }
    }
}
