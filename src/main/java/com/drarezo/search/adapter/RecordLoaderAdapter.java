/*
 * Binds chat message rows from a database Cursor rather than a list. Each row is turned into an
 * IMMessage, and the row shows the sender's avatar and name, a message time and the first 20
 * characters of the message text. A tap passes the parsed message to the one listener set through
 * setOnItemClickListener. The adapter keeps that listener itself and does not use the one in
 * BaseSearchAdapter, although its holder reuses that base class.
 */
package com.drarezo.search.adapter;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.StringUtils;
import com.drarezo.util.TimeUtil;
import com.drarezo.widget.adapter.RecyclerViewCursorAdapter;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;

public class RecordLoaderAdapter extends RecyclerViewCursorAdapter<RecordLoaderAdapter.ItemHolder> {

    public RecordLoaderAdapter(Cursor cursor) {
        super(cursor);
    }

    @NonNull
    @Override
    public RecordLoaderAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every position inflates the record layout.
        return new RecordLoaderAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_record, parent, false));
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        @BindView(com.branoro.wrap.R.id.avatar)
        ImageView avatar;
        @BindView(com.branoro.wrap.R.id.name)
        TextView name;
        @BindView(com.saicmotor.imap.R.id.description)
        TextView description;
        @BindView(com.branoro.wrap.R.id.date)
        TextView date;


        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Always null, so each setKeywordColor call in this adapter receives a null keyword.
     */
    public String getKeyword() {
        return null;
    }

    @Override
    protected void onBindViewHolder(ItemHolder holder, Cursor cursor) {
        // A fresh IMMessage is filled from the cursor's current row on every bind. The click
        // lambda captures that instance, not the cursor position.
        final IMMessage item = ImProvider.parseCursor(cursor, new IMMessage());

        GlideUtil.createContactHead(holder.avatar, item);
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), item.getFName(), getKeyword(), com.branoro.news.R.color.A06));
        holder.date.setText(TimeUtil.transformMessageTime2(holder.itemView.getContext(), item.getTimestamp()));

        String chatText = ChatMessageHelper.getCommonText(holder.itemView.getContext(), item);
        // Keeps at most 20 characters: a 35-character text is cut to its first 20, and an
        // 8-character text is left as is.
        chatText = chatText.substring(0, Math.min(chatText.length(), 20));

        holder.description.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), chatText, getKeyword(), com.branoro.news.R.color.A06));
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    /**
     * Null until setOnItemClickListener is called. While null, row taps are ignored.
     */
    private RecordLoaderAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(RecordLoaderAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped holder and the message parsed for that row.
     */
    public interface OnItemClickListener {
        void onItemClick(RecordLoaderAdapter.ItemHolder holder, IMMessage message);
    }
}
