/*
 * Backs the picture viewer's "more" action sheet. Each row shows a string resource id read from
 * the activity's shared list. Tapping a row runs the matching activity action (save, QR handling
 * or transfer) and then dismisses the sheet. The activity owns and changes that list, and the
 * adapter reads it afresh on every bind and count.
 */
package com.branoro.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.news.R;

class ActionSheetAdapter extends RecyclerView.Adapter<McActionSheet.ItemHolder> {

    final PicViewerActivity activity;

    ActionSheetAdapter(PicViewerActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public McActionSheet.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new McActionSheet.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mc_ui_recycler_item_action_sheet_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull McActionSheet.ItemHolder holder, int position) {
        // The list holds string resource ids, so this int overload of setText resolves the id to
        // its text.
        holder.option.setText(activity.photo_view_action_more_res_array.get(position));
        holder.option.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // An id matching no case runs no action, but the sheet is still dismissed below.
            switch (activity.photo_view_action_more_res_array.get(position)) {
                case com.branoro.wrap.R.string.photo_view_action_more_save:
                    activity.storeIntoLocal();
                    break;
                case com.branoro.connect.R.string.photo_view_action_more_qr:
                    activity.qrCode();
                    break;
                case com.branoro.wrap.R.string.photo_view_action_more_transfer:
                    activity.transfer();
                    break;
            }
            if (activity.actionSheet != null) {
                activity.actionSheet.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is null until onCreateBody builds it, and the activity creates this adapter
        // earlier, as a field initializer.
        if (activity.photo_view_action_more_res_array == null) {
            return 0;
        }
        return activity.photo_view_action_more_res_array.size();
    }
}
