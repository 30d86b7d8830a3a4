package com.drarezo.mail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.mail.activity.FolderInfoHolder;

public class MessageDropdownAdapter extends RecyclerView.Adapter<MessageDropdownAdapter.ViewHolder> {
    private MessagePagerAdapter mMessagePagerAdapter;
    private boolean mForceRefreshCount = false;

    public MessageDropdownAdapter(MessagePagerAdapter messagePagerAdapter) {
        this.mMessagePagerAdapter = messagePagerAdapter;
        this.mMessagePagerAdapter.attach(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail_dropdown, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FolderInfoHolder folderInfo = mMessagePagerAdapter.getFolderInfoHolder(position);
        holder.icon.setImageResource(folderInfo.iconRes);
        holder.name.setText(folderInfo.displayName);

        if (folderInfo.unreadMessageCount == -1 || mForceRefreshCount) {
            folderInfo.unreadMessageCount = 0;
            mForceRefreshCount = false;
            try {
                folderInfo.unreadMessageCount = folderInfo.folder.getUnreadMessageCount();
            } catch (Exception e) {
                //ignore, the count stays 0
            }
        }
        if (folderInfo.unreadMessageCount > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.badge, View.VISIBLE);
            holder.badge.setText(String.valueOf(folderInfo.unreadMessageCount));
        } else {
            holder.badge.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.badge, View.GONE);
        }

        holder.itemView.setOnClickListener(new DropdownItemClickListener(this,holder,folderInfo));
    }

    @Override
    public int getItemCount() {
        return mMessagePagerAdapter.getCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.badge)
        TextView badge;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(ViewHolder holder, FolderInfoHolder folderInfo);
    }

    public void forceRefreshCount(){
        mForceRefreshCount = true;
    }


}
