/*
 * Lists group chats (TeamInfo) as search results. Each row shows the group avatar, the name with
 * the search keyword highlighted, the member count, a department mark, and a checkbox in
 * multiple-choice mode. When SearchEnv is selectable, each row wraps its TeamInfo in a
 * GroupSelectedItem. Taps then toggle it, select it, or fall through to a plain item click. The
 * title and footer rows come from BaseSearchAdapter, with group-specific text set here.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.DepartGroupMarkHelper;

import java.util.List;
import java.util.Locale;

public class GroupSearchAdapter extends BaseSearchAdapter<TeamInfo> {

    public GroupSearchAdapter(List<TeamInfo> datas, @NonNull SearchEnv env) {
        super(datas, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a group row. Other view types are created by the base adapter.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_group, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_group_chat);
    }


    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        @BindView(com.branoro.wrap.R.id.avatar)
        ImageView avatar;
        @BindView(com.branoro.wrap.R.id.name)
        TextView name;
        @BindView(com.daasuu.bl.R.id.checkbox)
        McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            checkbox.enableToggleOnClick(false);
        }
    }

    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final TeamInfo item = getItem(position);
        GlideUtil.loadGroupHead(itemHolder.avatar, item);
        itemHolder.name.setText(item.getName());
        // The highlighted name replaces the plain text just set. The member count is then
        // appended, so a group named Design with 12 members reads Design(12).
        itemHolder.name.setText(StringUtils.setKeywordColor(itemHolder.itemView.getContext(), item.getName(), getKeyword(), com.branoro.news.R.color.A06));
        itemHolder.name.append(String.format(Locale.getDefault(), "(%d)", item.getMember_num()));
        DepartGroupMarkHelper.setDepartMark(itemHolder.name, item.isDepartGroup());
        // The selectable wrapper exists only when SearchEnv is selectable, and stays null
        // otherwise.
        GroupSelectedItem groupSelectedItem = null;
        if (env.selectable()) {
            groupSelectedItem = new GroupSelectedItem(item);
        }

        if (env.isMultiple()) {
            itemHolder.checkbox.setVisibility(View.VISIBLE);
            env.setCheckBoxCanChooseOwn(itemHolder.checkbox, groupSelectedItem);
        } else {
            itemHolder.checkbox.setVisibility(View.GONE);
        }

        itemHolder.checkbox.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            itemHolder.itemView.performClick();
        });
        // Copied into an effectively final local so the click lambda can capture it.
        GroupSelectedItem finalGroupSelectedItem = groupSelectedItem;
        itemHolder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (env.selectable()) {
                //选择模式下框选点击
                if (env.isMultiple()) {
                    // When checkSelected allows the change, the checkbox flips against the item's
                    // presence in the selected set. Unlike the member adapter, the checkbox
                    // changes even when no listener is registered.
                    if (env.checkSelected(finalGroupSelectedItem)) {
                        if (env.getSelectedItemSet().contains(finalGroupSelectedItem)) {
                            itemHolder.checkbox.setChecked(false);
                        } else {
                            itemHolder.checkbox.setChecked(true);
                        }
                        //回调
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onCheckChange(itemHolder, finalGroupSelectedItem, itemHolder.checkbox.isChecked());
                        }
                    }
                } else {
                    //选择模式下点击item
                    if (mOnItemClickListener != null && env.checkSelected(finalGroupSelectedItem)) {
                        mOnItemClickListener.onItemSelect(holder, finalGroupSelectedItem);
                    }
                }
            } else {
                //默认操作
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, item);
                }
            }
        });
    }

    /**
     * The base footer binding runs first; the description text is then replaced with the
     * group-specific view-more text.
     */
    @Override
    protected void onBindFooterHolder(@NonNull FooterHolder holder, int position) {
        super.onBindFooterHolder(holder, position);
        holder.description.setText(R.string.p_search_view_more_group);
    }
}
