package com.drarezo.session.chat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.branoro.connect.R;

/**
 * Makes the holder of a chat list view type (see ChatViewType).
 */
public class ChatViewHolderBuilder {
    private ViewGroup parent;
    private int viewType;

    public ChatViewHolderBuilder parent(ViewGroup parent) {
        this.parent = parent;
        return this;
    }

    public ChatViewHolderBuilder viewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public RecyclerView.ViewHolder build() {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ChatViewType.NOTICE) {
            return new V5ChatNoticeHolder(inflater.inflate(R.layout.p_session_chat_notice_item, parent, false));
        }
        if (viewType == ChatViewType.BULLETIN) {
            return new V5ChatGroupBulletinHolder(inflater.inflate(R.layout.p_session_chat_bulletin_item, parent, false));
        }
        boolean sent = viewType < 0;
        return new V5ChatCellHolder(inflater.inflate(sent ? R.layout.p_session_chat_cell_right : R.layout.p_session_chat_cell_left, parent, false),
                Math.abs(viewType), sent);
    }
}
