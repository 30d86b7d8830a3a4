package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;

/** The header of a category in the app store list. */
public class AppListStickyHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public AppListStickyHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.app_list_sticky_title);
    }
}
