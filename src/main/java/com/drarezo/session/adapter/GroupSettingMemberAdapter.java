/*
 * Shows group members as cells of avatar over name. When asked, it adds one cell after the last
 * member that reports onMoreClick instead of a member. That extra cell has no data of its own: it
 * is the position equal to the member count. setData replaces the members but does not notify the
 * view, so callers must trigger a redraw after it.
 */
package com.drarezo.session.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.commonui.CommonApplication;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.drarezo.im.api.model.Member;
import com.drarezo.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/** The member strip of the group settings: avatars with names, and an add cell for managers. */
public class GroupSettingMemberAdapter extends RecyclerView.Adapter<GroupSettingMemberAdapter.Holder> {

    public interface OnItemClick {
        void onItemClick(Member member, int position);

        void onMoreClick();
    }

    private final Context context;
    private final List<Member> members = new ArrayList<>();
    private boolean showMore;
    private OnItemClick onItemClick;

    public GroupSettingMemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** The members shown; showMore adds the add cell after them. */
    public void setData(List<Member> members, boolean showMore) {
        this.members.clear();
        this.members.addAll(members);
        this.showMore = showMore;
    }

    @Override
    public int getItemCount() {
        // For example, 5 members with showMore make 6 cells, and the sixth, at position 5, is the
        // add cell.
        return members.size() + (showMore ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Reachable only when showMore is set, since otherwise positions stop at members.size() -
        // 1.
        if (position == members.size()) {
            holder.avatar.setImageResource(R.drawable.p_session_group_member_add);
            holder.name.setText(R.string.p_session_group_member_add);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClick != null) {
                    onItemClick.onMoreClick();
                }
            });
            return;
        }
        Member member = members.get(position);
        // The avatar is looked up by both the account and its app.
        GlideUtil.createContactHead(holder.avatar, member.getAccount(), member.getAccountApp());
        String nick = member.getNick_in_team();
        // The in-group nickname wins; an empty one falls back to the app-wide nickname for the
        // account.
        holder.name.setText(TextUtils.isEmpty(nick) ? CommonApplication.getApp().getNickName(member.getAccount()) : nick);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                // The position is read at tap time rather than captured at bind, so it stays right
                // if rows have moved since binding; it is NO_POSITION (-1) while the adapter has
                // pending updates.
                onItemClick.onItemClick(member, holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Avatars are fixed at 40 dp square; names are a single 12 sp line, cut with an
            // ellipsis at the end.
            int size = SizeUtils.dp2px(parent.getContext(), 40);
            avatar = new ImageView(parent.getContext());
            cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(parent.getContext());
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(12);
            name.setGravity(Gravity.CENTER);
            cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
