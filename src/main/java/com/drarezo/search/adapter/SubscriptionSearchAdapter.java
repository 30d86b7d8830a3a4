/*
 * Lists service subscriptions as search results. Each row loads the service icon with Glide,
 * highlights the keyword in the title, and shows a subscribe button only for services not yet
 * subscribed. View type 1 builds the subscription row, while other types come from
 * BaseSearchAdapter; the title and footer rows get this adapter's own text. Row taps go to
 * mOnItemClickListener.onItemClick. Subscribe taps go to onSubscriptBtnClick, so a listener set on
 * this adapter must implement OnSubscriptionItemClickListener.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.branoro.connect.R;
import com.branoro.glide.GlideApp;
import com.branoro.glide.GlideUtil;
import com.branoro.serviceno.info.ServiceInfo;

import java.util.List;

public class SubscriptionSearchAdapter extends BaseSearchAdapter<ServiceInfo> {
    
    public SubscriptionSearchAdapter(List<ServiceInfo> items, @NonNull SearchEnv env) {
        super(items, env);
    }
    
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1, the result row, uses the subscription layout; other types fall through to
        // the base adapter.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.p_search_recycler_item_subscription, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
    
    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        super.onBindTitleHolder(holder, position);
        holder.title.setText(R.string.p_search_tab_subscriptions);
    }
    
    @Override
    protected void onBindFooterHolder(@NonNull FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        // The footer text invites the user to view more subscriptions.
        holder.description.setText(R.string.p_search_view_more_subscription);
    }
    
    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        
        final ServiceInfo item = getItem(position);
        
        // The placeholder drawable shows until the icon arrives, and the profile transform from
        // GlideUtil shapes the loaded image.
        GlideApp.with(itemHolder.avatar)
                .load(item.getIcon())
                .placeholder(R.drawable.p_session_default_sn)
                .transform(GlideUtil.createProfileTransform(itemHolder.itemView.getContext()))
                .into(itemHolder.avatar);
        // Matches of the keyword in the service title are coloured with A06.
        itemHolder.name.setText(StringUtils.setKeywordColor(itemHolder.itemView.getContext(), item.getTitle(), getKeyword()
                , com.branoro.news.R.color.A06));
        
        // Listeners are set again on every bind because recycled holders would otherwise keep the
        // item from an earlier position.
        itemHolder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
        
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of another service.
        if (!item.isHasSubed()) {
            itemHolder.btnSubscribe.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.btnSubscribe, View.VISIBLE);
        } else {
            itemHolder.btnSubscribe.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.btnSubscribe, View.GONE);
        }
        
        // The listener is cast without a type check, so it must be an
        // OnSubscriptionItemClickListener whenever it is non-null.
        itemHolder.btnSubscribe.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mOnItemClickListener != null) {
                ((OnSubscriptionItemClickListener) mOnItemClickListener).onSubscriptBtnClick(itemHolder, item);
            }
        });
    }
    
    /**
     * Result row holder, with its fields filled by ButterKnife.bind in the constructor.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        
        @BindView(com.branoro.wrap.R.id.avatar)
        ImageView avatar;
        
        @BindView(com.branoro.wrap.R.id.name)
        TextView name;
        
        @BindView(com.branoro.wrap.R.id.btn_subscribe)
        public Button btnSubscribe;
        
        public ItemHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
    
    /**
     * Adds a subscribe-button callback to the base item listener.
     */
    public interface OnSubscriptionItemClickListener extends OnItemClickListener<ServiceInfo> {
        void onSubscriptBtnClick(ItemHolder baseHolder, ServiceInfo serviceInfo);
    }
}
