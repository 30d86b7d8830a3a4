/*
 * Shows people as UserSelectedItem rows, under a title row that exists exactly when groupName is
 * non-null. With a title every person row is shifted by one, and getItemCount, getItemViewType,
 * notifyItemChange and onBindViewHolder all apply that offset. The title is also reported as a
 * sticky header through StickyHeaders. In multiple mode each row shows a check box and a tap
 * toggles the pick by its membership in the env's set; otherwise a tap reports the pick. Collapse
 * and multiple are set by the caller, and a title tap only reports the wanted collapse state.
 */
package com.drarezo.contacts.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * People of one of the user's contact groups to choose from, under a collapsible title row; made
 * without a group it is a flat list of search results.
 */
public class SpecialContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final String groupName;
    private final ChooseEnv env;
    private final List<UserSelectedItem> contactList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean collapse;
    /**
     * Starts from the env and can be overridden later by setMultiple.
     */
    private boolean multiple;

    public SpecialContactsAdapter(ChooseEnv env) {
        // No title and no starting people, as used for search results.
        this(null, null, env);
    }

    public SpecialContactsAdapter(String groupName, List<UserSelectedItem> list, ChooseEnv env) {
        this.groupName = groupName;
        this.env = env;
        // A null list is allowed and gives an empty adapter; otherwise the entries are copied.
        if (list != null) contactList.addAll(list);
        multiple = env != null && env.isMultiple();
    }

    private boolean hasTitle() {
        return groupName != null;
    }

    public List<UserSelectedItem> getContactList() {
        // The live list; changing it sends no notice to the view.
        return contactList;
    }

    public void setData(List<UserSelectedItem> list) {
        contactList.clear();
        contactList.addAll(list);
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

    /**
     * Returns false when the pick is not in this list. With a title, the pick at index 2 is row 3.
     */
    public boolean notifyItemChange(SelectedItem item) {
        int index = contactList.indexOf(item);
        if (index < 0) return false;
        notifyItemChanged(index + (hasTitle() ? 1 : 0));
        return true;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return hasTitle() && position == 0;
    }

    @Override
    public int getItemCount() {
        // Trace: a title and 5 people give 6 rows, or 1 when collapsed; without a title, collapse
        // leaves no rows.
        return (hasTitle() ? 1 : 0) + (collapse ? 0 : contactList.size());
    }

    @Override
    public int getItemViewType(int position) {
        return hasTitle() && position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.p_contacts_recycler_item_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.p_contacts_recycler_item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.title.setText(groupName);
            holder.title.append(holder.title.getContext().getString(R.string.p_contacts_group_member_num, contactList.size()));
            holder.arrow.setRotation(collapse ? 180 : 0);
            holder.itemView.setOnClickListener(v -> {
                RotateUtil.rotate(holder.arrow, collapse ? 180 : 0, collapse ? 0 : 180);
                if (onItemClickListener != null) onItemClickListener.onTitleClickListener(this, !collapse);
            });
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        // Undoes the title offset.
        UserSelectedItem item = contactList.get(position - (hasTitle() ? 1 : 0));
        // The avatar uses uniqueKey here, where SelectedAdapter.bindAvatar uses avatarKey.
        GlideUtil.createContactHead(holder.avatar, item.uniqueKey(), item.appkey());
        holder.name.setText(item.name());
        // The subtitle is set only when the pick carries a user.
        if (item.getUser() != null) OrgUtils.setShowSubtitle(holder.description, item.getUser(), OrgUtils.DisplayField.PositionName);
        holder.checkbox.enableToggleOnClick(false);
        holder.checkbox.setVisibility(multiple ? View.VISIBLE : View.GONE);
        if (multiple && env != null) env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        // The box and the row share one click path.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            // With no env nothing can block a tap; with an env, a false checkSelected stops it.
            if (onItemClickListener == null || (env != null && !env.checkSelected(item))) return;
            if (multiple && env != null) {
                // The new state is the opposite of membership; with no env, even multiple mode
                // falls through to onItemClick.
                holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                onItemClickListener.onCheckChangeListener(holder, item, holder.checkbox.isChecked());
            } else {
                onItemClickListener.onItemClick(holder, item);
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
        public final TextView description;
        public final McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnItemClickListener {
        void onTitleClickListener(SpecialContactsAdapter adapter, boolean isCollapse);

        void onItemClick(ItemHolder holder, SelectedItem item);

        void onCheckChangeListener(ItemHolder holder, SelectedItem item, boolean isChecked);
    }
}
