/*
 * Renders GroupSelectedItem rows for the group chooser, with a title row at position 0 only when a
 * status of 0 or more is given; the title's count is the number of groups held. A title tap does
 * not collapse the list by itself: it passes the wanted state to the listener, and collapse
 * changes only through setCollapse. Row taps go through the shared ChooseEnv: with checkboxes
 * shown they toggle selection once env.checkSelected agrees, otherwise they reach onItemClick.
 */
package com.drarezo.contacts.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.DepartGroupMarkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups to choose from: a collapsible section ("groups I created" / "groups I joined") with a
 * title row, or (made without a section) a flat list of search results.
 */
public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_JOINED = 1;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * STATUS_CREATED shows the created title and any other value of 0 or more the joined title; -1
     * means no title row.
     */
    private final int status;
    private final boolean hasTitle;
    private final ChooseEnv env;
    private final List<GroupSelectedItem> groupList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean collapse;
    private boolean multiple;
    private boolean filterUser;

    /** A flat list without a title. */
    public GroupsAdapter(ChooseEnv env) {
        // -1 turns off the title, so adapter positions map straight onto groupList.
        this(-1, null, env);
    }

    public GroupsAdapter(int status, List<GroupSelectedItem> list, ChooseEnv env) {
        this.status = status;
        this.hasTitle = status >= 0;
        this.env = env;
        if (list != null) groupList.addAll(list);
        // Starts from the environment's multiple flag, false without an env; setMultiple can
        // change it later.
        multiple = env != null && env.isMultiple();
    }

    public List<GroupSelectedItem> getGroupList() {
        return groupList;
    }

    public void setData(List<GroupSelectedItem> list) {
        groupList.clear();
        // Replaces the rows and refreshes; the collapse, multiple and filterUser flags are kept.
        groupList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
        notifyDataSetChanged();
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
        notifyDataSetChanged();
    }

    /** Only people are picked: a group is opened for its members, never picked itself. */
    public void setFilterUser(boolean filterUser) {
        // Takes effect at the next bind, since no refresh is requested here.
        this.filterUser = filterUser;
    }

    /** Refreshes the item's row; false when the item is not in this list. */
    public boolean notifyItemChange(SelectedItem item) {
        // indexOf matches by the item's equals; the index is shifted by one when a title comes
        // first, e.g. index 2 is adapter position 3.
        int index = groupList.indexOf(item);
        if (index < 0) return false;
        notifyItemChanged(index + (hasTitle ? 1 : 0));
        return true;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return hasTitle && position == 0;
    }

    @Override
    public int getItemCount() {
        // E.g. a titled section of 4 groups has 5 rows, or 1 when collapsed; a flat list of 4 has
        // 4.
        return (hasTitle ? 1 : 0) + (collapse ? 0 : groupList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return hasTitle && position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.p_contacts_recycler_item_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.p_contacts_recycler_item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.title.setText(status == STATUS_CREATED ? R.string.p_contacts_my_created_group : R.string.p_contacts_my_joined_group);
            // The count is the number of groups held, shown even while collapsed.
            holder.title.append(holder.title.getContext().getString(R.string.p_contacts_group_member_num, groupList.size()));
            holder.arrow.setRotation(collapse ? 180 : 0);
            holder.itemView.setOnClickListener(v -> {
                RotateUtil.rotate(holder.arrow, collapse ? 180 : 0, collapse ? 0 : 180);
                // Passes !collapse, the wanted state; the arrow animates now, while collapse
                // itself changes only when setCollapse is called.
                if (onItemClickListener != null) onItemClickListener.onTitleClickListener(this, status, !collapse);
            });
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        GroupSelectedItem item = groupList.get(position - (hasTitle ? 1 : 0));
        GlideUtil.loadGroupHead(holder.avatar, item.getTeamInfo());
        // An empty name falls back to the item's unique key; the member count is appended in
        // parentheses.
        holder.name.setText(TextUtils.isEmpty(item.name()) ? item.uniqueKey() : item.name());
        holder.name.append("(" + item.getTeamInfo().getMember_num() + ")");
        DepartGroupMarkHelper.setDepartMark(holder.name, item.getTeamInfo().isDepartGroup());
        // Checkboxes appear only when choosing several and groups themselves can be picked.
        boolean check = multiple && !filterUser;
        // The box does not toggle itself: its click is forwarded to the row, whose handler sets
        // the checked state.
        holder.checkbox.enableToggleOnClick(false);
        holder.checkbox.setVisibility(check ? View.VISIBLE : View.GONE);
        if (check && env != null) env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            if (check && env != null) {
                // env.checkSelected can refuse the item, and then nothing changes.
                if (!env.checkSelected(item)) return;
                // The new state is the opposite of the item's current membership in the env's
                // selected set, read before the listener is told.
                holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                onItemClickListener.onItemCheckChange(holder, item, holder.checkbox.isChecked());
            } else if (filterUser || env == null || env.checkSelected(item)) {
                onItemClickListener.onItemClick(this, holder, item);
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View arrow;

        TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView name;
        public final McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemClickListener {
        /** The section's title was tapped: it wants to collapse (true) or open. */
        void onTitleClickListener(GroupsAdapter adapter, int status, boolean collapse);

        void onItemClick(GroupsAdapter adapter, ItemHolder holder, GroupSelectedItem item);

        void onItemCheckChange(ItemHolder holder, GroupSelectedItem item, boolean checked);
    }
}
