/*
 * Handles the add, delete and drag actions of both card-edit adapters by changing
 * CardEditActivity's lists and adapters in place. Adding moves a card from notMyCards to myCards,
 * either at once or after a confirmation dialog; deleting moves it back; drag start hands the row
 * to the shared ItemTouchHelper.
 */
package com.drarezo.app.activity;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.drarezo.app.adapter.WorkplaceCardEditAdapter;
import com.branoro.fragment.McDialogFragment;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.wrap.R;

class CardEditClickListener implements WorkplaceCardEditAdapter.OnClickListener {

    final CardEditActivity activity;
    final ItemTouchHelper itemTouchHelper;

    CardEditClickListener(CardEditActivity activity, ItemTouchHelper itemTouchHelper) {
        this.activity = activity;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onClickAdd(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
        // Favorite or hidden cards move at once; any other card asks first, and AddConfirmListener
        // makes the same move on OK, while Cancel leaves both lists unchanged.
        if (moduleInfo.isFavorite() || moduleInfo.isHidden()) {
            moduleInfo.setCardStatus(1);
            activity.notMyCards.remove(moduleInfo);
            // The source row is removed by an item notification at its current position, while the
            // receiving adapter is given its whole list again with the card appended at the end.
            activity.notMyCardAdapter.notifyItemRemoved(holder.getAdapterPosition());

            activity.myCards.add(moduleInfo);
            activity.myCardAdapter.setData(activity.myCards);
        } else {
            McDialogFragment.newInstance(new AlertDialog.Builder(activity.getContext())
                    .setMessage(com.branoro.connect.R.string.p_app_card_add_tips)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new AddConfirmListener(this, moduleInfo, holder)).create())
                    .show(activity.getSupportFragmentManager());

        }
    }

    @Override
    public void onClickDelete(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
        // Status 0 also keeps getMovementFlags from allowing drags on this card; the card is
        // appended to the end of notMyCards and not sorted again.
        moduleInfo.setCardStatus(0);
        activity.myCards.remove(moduleInfo);
        activity.myCardAdapter.notifyItemRemoved(holder.getAdapterPosition());

        activity.notMyCards.add(moduleInfo);
        activity.notMyCardAdapter.setData(activity.notMyCards);
    }

    @Override
    public void onDragStart(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {
        // A drag begins only here, since the touch callback turns long-press drag off.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onDragEnd(ModuleInfo moduleInfo, WorkplaceCardEditAdapter.CardEditViewHolder holder) {

    }
}
