/*
 * Caches the child views of one app-module list row, so binding code can fill them without
 * repeated lookups, and recolors the row for item-touch feedback. onItemSelected paints the row
 * light gray and onItemClear puts back the list-item selector drawable, so the two calls must pair
 * up or the gray stays.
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

public class AppModuleHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public TextView num_tv;
    public ImageView icon_iv;
    public TextView name_tv;
    public ImageView del_iv;
    public RoundRectProgressView progress_bar;
    public ImageView update_iv;
    public View need_download;

    public AppModuleHolder(View itemView) {
        super(itemView);
        num_tv = (TextView) itemView.findViewById(R.id.num_tv);
        // Lookups mix ids from the connect, wrap and news R classes; an id that the inflated row
        // lacks leaves its field null, because findViewById returns null instead of throwing.
        icon_iv = (ImageView) itemView.findViewById(com.branoro.wrap.R.id.icon_iv);
        name_tv = (TextView) itemView.findViewById(com.branoro.wrap.R.id.name_tv);
        del_iv = (ImageView) itemView.findViewById(R.id.del_iv);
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
        itemView.setBackgroundResource(com.branoro.news.R.drawable.selector_list_item);
    }
}
