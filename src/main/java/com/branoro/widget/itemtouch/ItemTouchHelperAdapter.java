package com.branoro.widget.itemtouch;

/** An adapter whose items can be dragged to a new place or swiped away. */
public interface ItemTouchHelperAdapter {

    /** The item moved; true when the move is taken. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
