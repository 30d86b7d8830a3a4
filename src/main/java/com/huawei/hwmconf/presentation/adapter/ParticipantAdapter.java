/*
 * Shows meeting participants in a recycler list, keeping the rows in its own list.
 * updateParticipant replaces that list's content and redraws everything, and binding fills each
 * row from its model. A click resolves the row's current position to a model, which is passed to
 * the listener.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The participant list of the meeting: one row per attendee with avatar, name (number when the
 * name is empty), and chairman, hand-up and mute marks; a tap hands the row's model to the
 * listener.
 */
public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.ParticipantViewHolder> {
    /**
     * getList hands out this list directly, so outside changes to it reach the rows only after a
     * notify call.
     */
    private final List<ParticipantModel> items = new ArrayList<>();

    private final Listener mListener;

    public ParticipantAdapter(Listener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ParticipantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conf_participant_item, parent, false);
        final ParticipantViewHolder holder = new ParticipantViewHolder(view);
        // The listener is attached once per holder and looks up the position at click time, so it
        // stays correct after rows are rebound or moved.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or its update is not yet laid out.
                // With a null listener, clicks do nothing.
                if (position != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemClicked(items.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ParticipantViewHolder holder, int position) {
        ParticipantModel item = items.get(position);
        // An empty or null display name falls back to the number, and the same text feeds the
        // avatar's default picture, which is built anew on each bind.
        String name = TextUtils.isEmpty(item.getDisplayName()) ? item.getNumber() : item.getDisplayName();
        holder.avatar.setImageDrawable(new CircleHeaderDefaultDrawable(Utils.getApp(), item.getPinin(), name));
        holder.name.setText(name);
        // Every mark is set both ways on each bind, because a recycled holder keeps the previous
        // participant's visibility.
        holder.chairman.setVisibility(item.isChairMan() ? View.VISIBLE : View.GONE);
        holder.handsUp.setVisibility(item.isHandup() ? View.VISIBLE : View.GONE);
        holder.mute.setVisibility(item.isMute() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list leaves the rows as they are; otherwise its content replaces them.
     */
    public void updateParticipant(List<ParticipantModel> list) {
        if (list == null) {
            return;
        }
        // The caller's list is copied element by element, so its later changes do not reach the
        // rows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<ParticipantModel> getList() {
        return items;
    }

    public interface Listener {
        void onItemClicked(ParticipantModel model);
    }

    /**
     * Looks up the row's views once when the holder is made, so binding does no view searches.
     */
    static class ParticipantViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView chairman;
        ImageView handsUp;
        ImageView mute;

        ParticipantViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.participant_avatar);
            name = itemView.findViewById(R.id.participant_displayname);
            chairman = itemView.findViewById(R.id.participant_chairman);
            handsUp = itemView.findViewById(R.id.participant_handsup);
            mute = itemView.findViewById(R.id.participant_mute);
        }
    }
}
