/*
 * Shows group members as search results in a RecyclerView, one row per MemberSelectedItem. Each
 * row has an avatar, a name, an owner or admin label, an optional position subtitle and a
 * checkbox. Taps go through one click handler on the row. In selection mode the handler either
 * toggles the member in multiple choice or hands it to SearchEnv as the single result. Otherwise
 * it forwards the tap to the registered item listener. SearchEnv holds the selection state shared
 * between rows.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.contacts.choose.item.MemberSelectedItem;
import com.drarezo.search.SearchEnv;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import java.util.List;

public class GroupMemberSearchAdapter extends BaseSearchAdapter<MemberSelectedItem> {

    public GroupMemberSearchAdapter(List<MemberSelectedItem> datas, @NonNull SearchEnv env) {
        super(datas, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a member row. Every other type is built by BaseSearchAdapter.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycle_item_group_member, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Holds the row views bound by ButterKnife in the constructor, plus helpers that restyle the
     * shared label for each role.
     */
    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        @BindView(com.branoro.wrap.R.id.avatar)
        ImageView avatar;
        @BindView(com.branoro.wrap.R.id.name)
        TextView name;
        @BindView(com.saicmotor.imap.R.id.description)
        TextView description;
        @BindView(com.branoro.wrap.R.id.label)
        McButton label;
        @BindView(com.daasuu.bl.R.id.checkbox)
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each VdsAgent call after setVisibility reports the same visibility change to the
         * GrowingIO tracking agent.
         */
        public void showOwnerLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.Y06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.Y01));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.Y01));
            label.setText(R.string.p_contacts_group_owner);
            label.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(label, View.VISIBLE);
        }

        public void showAdminLabel() {
            label.setTextColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.G06));
            label.setBackgroundColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.G01));
            label.setSelectedBackgroundColor(ContextCompat.getColor(label.getContext(), com.branoro.news.R.color.G01));
            label.setText(R.string.p_contacts_group_admin);
            label.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(label, View.VISIBLE);
        }

        /**
         * GONE rather than INVISIBLE, so a plain member's row keeps no empty space where the label
         * would be.
         */
        public void hideLabel() {
            label.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(label, View.GONE);
        }
    }


    /**
     * Rows are recycled, so every bind resets the label, description and checkbox visibility and
     * installs new click listeners that capture this position's item.
     */
    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final MemberSelectedItem item = getItem(position);
        itemHolder.name.setText(item.name());
        GlideUtil.createContactHead(itemHolder.avatar, item.avatarKey(), item.appkey());
        // The owner check comes first, so a member who is both owner and manager shows only the
        // owner label.
        if (item.getMember().isOwner()) {
            itemHolder.showOwnerLabel();
        } else if (item.getMember().isManager()) {
            itemHolder.showAdminLabel();
        } else {
            itemHolder.hideLabel();
        }
        // The position subtitle appears only when an organization user is attached to the item.
        // Otherwise the description view is removed from the layout.
        if (item.getUser() != null) {
            OrgUtils.setShowSubtitle(itemHolder.description, item.getUser(), OrgUtils.DisplayField.PositionName);
            itemHolder.description.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.description, View.VISIBLE);
        } else {
            itemHolder.description.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.description, View.GONE);
        }
        if (env != null && env.isMultiple()) {
            itemHolder.checkbox.setVisibility(View.VISIBLE);
            env.setCheckBoxCanChooseOwn(itemHolder.checkbox, item);
        } else {
            itemHolder.checkbox.setVisibility(View.GONE);
        }
        // A checkbox tap is routed to the row's click, so both taps follow the same selection
        // logic below.
        itemHolder.checkbox.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            itemHolder.itemView.performClick();
        });
        itemHolder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // With no listener registered, a tap does nothing at all, including in single-choice
            // mode.
            if (mOnItemClickListener != null) {
                if (env.selectable()) {
                    if (env.isMultiple()) {
                        // checkSelected decides whether this item may change. If it may, the
                        // checkbox is set to the opposite of the item's current membership in the
                        // selected set. For example, an item already in the set becomes unchecked,
                        // and onCheckChange then reports false.
                        if (env.checkSelected(item)) {
                            if (env.getSelectedItemSet().contains(item)) {
                                itemHolder.checkbox.setChecked(false);
                            } else {
                                itemHolder.checkbox.setChecked(true);
                            }
                            mOnItemClickListener.onCheckChange(itemHolder, item, itemHolder.checkbox.isChecked());
                        }
                    } else {
                        // Single choice skips the checkbox and gives the tapped member straight to
                        // SearchEnv as the result.
                        env.setResult(item);
                    }
                } else {
                    //默认操作
                    mOnItemClickListener.onItemClick(itemHolder, item);
                }
            }
        });
    }
}
