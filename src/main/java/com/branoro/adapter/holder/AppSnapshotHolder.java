/*
 * Keeps the screenshot's image view, found once when the holder is created, for every rebinding of
 * the row.
 */
package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.branoro.connect.R;

/** One screenshot of a module's detail page. */
public class AppSnapshotHolder extends RecyclerView.ViewHolder {
    public final ImageView image_iv;

    public AppSnapshotHolder(View itemView) {
        super(itemView);
        image_iv = itemView.findViewById(R.id.snapshot_image_iv);
    }
}
