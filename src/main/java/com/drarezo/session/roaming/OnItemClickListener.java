package com.drarezo.session.roaming;

import android.support.v7.widget.RecyclerView;

/** A tab of the chat-history file screen was tapped. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder, RoamingFileActivity.Tab tab, int position);
}
