/*
 * Caches the views of one app-module row the same way as AppModuleHolder, with one more image,
 * add_iv, alongside del_iv. Drag feedback paints the row light gray in onItemSelected and restores
 * the list-item selector in onItemClear.
 */
package com.branoro.adapter.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.widget.RoundRectProgressView;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

public class V5AppModuleHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public TextView num_tv;
    public ImageView icon_iv;
    public TextView name_tv;
    public ImageView del_iv;
    public ImageView add_iv;
    public RoundRectProgressView progress_bar;
    public ImageView update_iv;
    public View need_download;

    public V5AppModuleHolder(View itemView) {
        super(itemView);
        num_tv = (TextView) itemView.findViewById(R.id.num_tv);
        icon_iv = (ImageView) itemView.findViewById(com.branoro.wrap.R.id.icon_iv);
        name_tv = (TextView) itemView.findViewById(com.branoro.wrap.R.id.name_tv);
        del_iv = (ImageView) itemView.findViewById(R.id.del_iv);
        // add_iv is the only lookup here that AppModuleHolder lacks; a row layout without
        // R.id.add_iv leaves it null rather than failing at construction.
        add_iv = (ImageView)itemView.findViewById(R.id.add_iv);
        progress_bar = (RoundRectProgressView)itemView.findViewById(R.id.progress_bar);
        update_iv = (ImageView)itemView.findViewById(R.id.update_iv);
        need_download = itemView.findViewById(R.id.need_download);
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // Restores the selector drawable rather than a plain color, so pressed-state feedback
        // works again after the gray highlight.
        itemView.setBackgroundResource(com.branoro.news.R.drawable.selector_list_item);
    }
}
