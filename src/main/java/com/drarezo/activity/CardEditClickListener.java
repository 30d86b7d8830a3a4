/*
 * Reacts to add, delete and drag-handle taps from both card adapters of SCardEditActivity. It
 * moves ModuleInfo items between the activity's myCards and notMyCards lists and refreshes the
 * adapters. Adding a card that is neither favourite nor hidden first shows a confirmation dialog;
 * that dialog's OK button performs the same move through CardEditAddDialogListener. Drags are
 * started by hand through the shared ItemTouchHelper.
 */
package com.drarezo.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.wrap.R;

class CardEditClickListener implements WorkplaceCardEditAdapter.OnClickListener {

    final ItemTouchHelper itemTouchHelper;
    final  SCardEditActivity activity;

    CardEditClickListener(SCardEditActivity activity,ItemTouchHelper itemTouchHelper) {
        this.activity=activity;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onClickAdd(final ModuleInfo item, final WorkplaceCardEditAdapter.CardEditViewHolder viewHolder) {
        // Cards already favourite or hidden move at once. Others need confirmation because saving
        // in onBackPressed will also add them to favourites.
        if (!item.isFavorite() && !item.isHidden()) {
            McDialogFragment.newInstance(new AlertDialog.Builder(activity.getContext())
                    .setMessage(com.branoro.connect.R.string.p_app_card_add_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new CardEditAddDialogListener(this,item,viewHolder))
                    .create())
                    .show(activity.getSupportFragmentManager());
        } else {
            item.setCardStatus(1);
            activity.notMyCards.remove(item);
            activity.notMyCardAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            activity.myCards.add(item);
            activity.myCardAdapter.setData(activity.myCards);
        }
    }

    @Override
    public void onClickDelete(ModuleInfo item, WorkplaceCardEditAdapter.CardEditViewHolder viewHolder) {
        // Status 0 marks a card outside my-cards, and getMovementFlags refuses to drag such cards.
        item.setCardStatus(0);
        activity.myCards.remove(item);
        // Removal is notified on myCardAdapter using the holder's position, while notMyCards is
        // refreshed in full after the append.
        activity.myCardAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        activity.notMyCards.add(item);
        activity.notMyCardAdapter.setData(activity.notMyCards);
    }

    @Override
    public void onDragStart(ModuleInfo item, WorkplaceCardEditAdapter.CardEditViewHolder viewHolder) {
        // Needed because long-press drag is switched off in the activity's touch callback, so a
        // drag can start only from here.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDragEnd(ModuleInfo item, WorkplaceCardEditAdapter.CardEditViewHolder viewHolder) {
    }

}
