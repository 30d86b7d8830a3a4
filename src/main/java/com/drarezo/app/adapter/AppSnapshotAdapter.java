/*
 * Shows a list of snapshot images and, on a tap, gives the listener the download URL of every
 * snapshot together with the tapped index. setData swaps in the list and builds the urls array in
 * the same order, so an index into the list is also an index into urls. onBindViewHolder loads
 * each image with a placeholder and sets its click handler.
 */
package com.drarezo.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.ConnectApplication;
import com.branoro.adapter.holder.AppSnapshotHolder;
import com.branoro.common.sdk.util.URL;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.rest.result.Snapshot;

import java.util.ArrayList;
import java.util.List;

public class AppSnapshotAdapter extends RecyclerView.Adapter<AppSnapshotHolder>{
    /**
     * Starts empty so getItemCount is 0 before setData; setData then replaces it with the caller's
     * list.
     */
    private List<Snapshot> data = new ArrayList<>();
    /**
     * Filled by setData with one download URL per snapshot at the same index; it stays null until
     * then.
     */
    String[] urls;
    @Override
    public AppSnapshotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppSnapshotHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_simple_image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppSnapshotHolder holder, int position) {
        Snapshot snapshot = data.get(position);
        // Null entries get neither an image load nor a click handler.
        if(snapshot != null){
            GlideApp.with(ConnectApplication.getInstance())
                    .load(URL.getDownloadUrl(URL.getDownloadUrl(snapshot.getSnapshot())))
                    .placeholder(R.drawable.appicon)
                    .into(holder.image_iv);
            holder.image_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(urls, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * data must not be null, because its size is read directly to size urls.
     */
    public void setData(List<Snapshot> data) {
        // The rows shown so far are reported removed, so the insert below fits a second call too.
        notifyItemRangeRemoved(0, getItemCount());
        this.data = data;
        urls = new String[data.size()];
        for (int i=0; i<data.size(); i++)
            urls[i] = URL.getDownloadUrl(data.get(i).getSnapshot());
        // Reports every row as inserted at 0.
        notifyItemRangeInserted(0, data.size());
    }

    public interface OnItemClickListener {
        void onItemClick(String[] data, int index);
    }

    OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
