/*
 * View holder for a notice row, keeping its date and text views found once at creation; either is
 * null if the row layout lacks its id.
 */
package com.drarezo.session.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;

/** A centered notice of the chat (group changes, recalls, tips). */
public class V5ChatNoticeHolder extends RecyclerView.ViewHolder {
    public final TextView datetime;
    public final TextView text;

    public V5ChatNoticeHolder(View itemView) {
        super(itemView);
        datetime = itemView.findViewById(R.id.chat_datetime);
        text = itemView.findViewById(R.id.chat_notice_text);
    }
}
