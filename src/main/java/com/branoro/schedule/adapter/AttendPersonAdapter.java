/*
 * Shows one head image per user id in a RecyclerView row, loaded through CommonApplication into
 * the row's ImageView. The list passed to setData is kept as given and is read by position on
 * every bind.
 */
package com.branoro.schedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoro.commonui.CommonApplication;
import com.branoro.schedule.R;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a meeting's attendees, in a row, by their user ids. */
public class AttendPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> jids = new ArrayList<String>();

    public void setData(List<String> jids) {
        // The RecyclerView is not notified here, so the caller has to trigger a data-set change
        // for the new list to show.
        this.jids = jids;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the image
        // view is looked up by id on each bind instead of being held.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attend_person, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonApplication.getApp().loadHeadImage((ImageView) holder.itemView.findViewById(R.id.image), jids.get(position), null);
    }

    @Override
    public int getItemCount() {
        return jids.size();
    }
}
