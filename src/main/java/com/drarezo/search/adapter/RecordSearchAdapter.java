/*
 * Shows chat-record search results, one IMMessage per row, with an avatar, a title and a
 * description. One-to-one chats show the other person, and a name lookup replaces the raw id once
 * contact info arrives. Other conversations show the group avatar and a name read from the
 * message's tags. The description is either the keyword-highlighted text of the message or a count
 * of related records, depending on the TAG_COUNT tag. Taps go to the base adapter's item listener.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.type.SidType;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.search.SearchEnv;
import com.drarezo.session.chat.ChatMessageHelper;
import com.drarezo.util.StringUtils;
import com.branoro.glide.GlideUtil;
import com.branoro.glide.UserTarget;
import com.branoro.model.OrganizationUser;

import java.util.List;

public class RecordSearchAdapter extends BaseSearchAdapter<IMMessage> {
    /**
     * Tag keys read from IMMessage.getTag. TAG_COUNT holds an Integer count of records, and
     * TAG_NAME holds the conversation name used for non-contact sessions.
     */
    public static final int TAG_COUNT = 1;
    public static final int TAG_NAME = 2;

    public RecordSearchAdapter(List<IMMessage> datas, @NonNull SearchEnv env) {
        super(datas, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(com.branoro.connect.R.layout.p_search_recycler_item_record, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        @BindView(com.branoro.wrap.R.id.avatar)
        ImageView avatar;
        @BindView(com.branoro.wrap.R.id.name)
        public TextView name;
        @BindView(com.saicmotor.imap.R.id.description)
        TextView description;
        @BindView(com.branoro.wrap.R.id.date)
        TextView date;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This layout is shared with the cursor adapter, but search rows hide the date for
            // every holder once, at creation.
            date.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(date, View.GONE);
        }
    }


    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(com.branoro.connect.R.string.p_search_tab_chat_record);
    }

    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder holder, final int position) {
        final ItemHolder baseHolder = (ItemHolder) holder;
        final IMMessage item = getItem(position);

        // Contact sessions show a person. Any other session type is treated as a group.
        if (SidManager.get().getType(item.getSId()) == SidType.CONTACT) {
            // When the sender is the current user, the row shows the other party: the avatar and
            // name come from the recipient id.
            if (TextUtils.equals(item.getFId(), MucSdk.uid())) {
                //如果是自己  头像显示对方
                GlideUtil.createContactHead(baseHolder.avatar, item.getToId(), item.getApp_key());
                // The recipient id shows first. onResourceReady then overwrites it with the
                // highlighted name when the contact info has loaded.
                baseHolder.name.setText(item.getToId());
                // 显示 对方名字
                GlideUtil.loadContactInfo(new UserTarget<View>(baseHolder.name) {
                    @Override
                    public void onResourceReady(@NonNull OrganizationUser resource, @Nullable Transition<? super OrganizationUser> transition) {
                        // Falls back to the uid when the loaded user has an empty name.
                        String name = TextUtils.isEmpty(resource.getName()) ? resource.getUid() : resource.getName();
                        baseHolder.name.setText(StringUtils.setKeywordColor(baseHolder.itemView.getContext(), name, RecordSearchAdapter.this.getKeyword(), com.branoro.news.R.color.A06));
                    }
                }, null, item.getToId(), item.getApp_key());
            } else {
                GlideUtil.createContactHead(baseHolder.avatar, item.getFId(), item.getfApp());
                baseHolder.name.setText(StringUtils.setKeywordColor(baseHolder.itemView.getContext(), item.getFName(), getKeyword(), com.branoro.news.R.color.A06));
            }
        } else {
            // A TeamInfo carrying only the session id is enough to load the group avatar here.
            TeamInfo teamInfo = new TeamInfo();
            teamInfo.setTeam_id(item.getSId());
            // Non-contact messages must carry a TAG_NAME tag, since toString on a missing tag
            // throws NullPointerException.
            baseHolder.name.setText(StringUtils.setKeywordColor(baseHolder.itemView.getContext(), item.getTag(TAG_NAME).toString(), getKeyword(), com.branoro.news.R.color.A06));
            GlideUtil.loadGroupHead(baseHolder.avatar, teamInfo);
        }

        // A missing count, or one of 1 or less, shows the message text. A count of 3 instead fills
        // the count format string with 3.
        if (item.getTag(TAG_COUNT) == null || (Integer) item.getTag(TAG_COUNT) <= 1) {
            String chatText = ChatMessageHelper.getCommonText(holder.itemView.getContext(), item);
            // The text is cut to at most 20 characters before highlighting, as in the cursor
            // adapter.
            chatText = chatText.substring(0, Math.min(chatText.length(), 20));

            baseHolder.description.setText(StringUtils.setKeywordColor(baseHolder.itemView.getContext(), chatText, getKeyword(), com.branoro.news.R.color.A06));
        } else {
            baseHolder.description.setText(baseHolder.itemView.getContext().getString(com.branoro.connect.R.string.p_search_relative_record_count_format, (int) item.getTag(TAG_COUNT)));
        }


        baseHolder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Without a registered listener, taps on the row have no effect.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, item);
            }
        });
    }
}
