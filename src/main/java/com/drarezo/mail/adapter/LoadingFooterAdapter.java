package com.drarezo.mail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.mail.R;
import com.drarezo.widget.adapter.MergeAdapter;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoadingFooterAdapter extends RecyclerView.Adapter<LoadingFooterAdapter.FooterHolder> implements MergeAdapter.Call {

    private boolean mVisible = true;
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_SEARCH_REMOTE = 3;
    public static final int STATE_SEARCHING = 4;
    private int mState = STATE_LOAD_MORE;


    public LoadingFooterAdapter() {
        setHasStableIds(true);
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindState(holder);
        }
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, int position) {
        bindState(holder);

        holder.itemView.setOnClickListener(new FooterClickListener(this, holder));

    }

    private void bindState(FooterHolder holder) {
        switch (mState) {
            case STATE_LOADING:
                holder.progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.progress, View.VISIBLE);
                holder.text.setText(R.string.status_loading_more);
                holder.itemView.setEnabled(false);
                break;
            case STATE_SEARCH_REMOTE:
                holder.progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.progress, View.GONE);
                holder.text.setText(R.string.mail_search_remote);
                holder.itemView.setEnabled(true);
                break;
            case STATE_SEARCHING:
                holder.progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.progress, View.VISIBLE);
                holder.text.setText(R.string.mail_searching_remote);
                holder.itemView.setEnabled(false);
                break;
            default:
                holder.progress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.progress, View.GONE);
                holder.text.setText(R.string.message_list_load_more_messages_action);
                holder.itemView.setEnabled(true);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getItemCount() {
        return mVisible ? 1 : 0;
    }

    public void setVisible(boolean visible) {
        if (mVisible != visible) {
            mVisible = visible;
            notifyDataSetChanged();
        }
    }

    public void showLoading() {
        setVisible(true);
        mState = STATE_LOADING;
        notifyItemChanged(0, true);
    }

    public void showLoadMore() {
        setVisible(true);
        mState = STATE_LOAD_MORE;
        notifyItemChanged(0, true);
    }

    public void showSearchRemote() {
        setVisible(true);
        mState = STATE_SEARCH_REMOTE;
        notifyItemChanged(0, true);
    }

    @Override
    public void clear() {
        setVisible(false);
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public MaterialProgressBar progress;

        public FooterHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            progress = itemView.findViewById(R.id.progress);
        }
    }


    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
