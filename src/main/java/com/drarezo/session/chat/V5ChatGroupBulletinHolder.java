/*
 * View holder for a group bulletin row. It looks up the date, text, sender and read-state views
 * once at creation, so binding code can fill them without searching again.
 */
package com.drarezo.session.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branoro.connect.R;

/** A group bulletin posted in the chat. */
public class V5ChatGroupBulletinHolder extends RecyclerView.ViewHolder {
    public final TextView datetime;
    public final TextView text;
    public final TextView from;
    public final TextView messageReadState;

    public V5ChatGroupBulletinHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so any of these fields
        // can be null with a different row layout.
        datetime = itemView.findViewById(R.id.chat_datetime);
        text = itemView.findViewById(R.id.chat_bulletin_text);
        from = itemView.findViewById(R.id.chat_bulletin_from);
        messageReadState = itemView.findViewById(R.id.chat_read_state);
    }
}
