/*
 * Lays out one kind of pick as a header row followed by one row per pick. The header is at
 * position 0 and pick i is at position i + 1. An empty list shows nothing, not even the header,
 * and collapse hides the picks but keeps the header with its count. The header, remove button and
 * row taps are only forwarded to the listener. The header tap reports the wanted collapse state
 * without setting it, so the listener must call setCollapse. A removal shows only after removeItem
 * is called.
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
import com.drarezo.util.RotateUtil;
import com.branoro.connect.R;

import java.util.List;

/**
 * The picks of one kind on the selected sheet: a title row (view type 0) and a grid of picks,
 * each with a remove button (the picks the chooser started with keep theirs hidden unless they
 * may be removed).
 */
public class SelectedGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Chooses the header text; any type other than department, group or session gets the person
     * title.
     */
    private final int groupType;
    /**
     * The caller's list, not a copy: removeItem and clear change it for the caller too.
     */
    private final List<SelectedItem> items;
    private final ChooseEnv env;
    private OnItemClickListener onItemClickListener;
    private boolean collapse;

    public SelectedGroupAdapter(int groupType, List<SelectedItem> items, ChooseEnv env) {
        this.groupType = groupType;
        this.items = items;
        this.env = env;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
        notifyDataSetChanged();
    }

    public void removeItem(SelectedItem item) {
        int index = items.indexOf(item);
        // A pick not in the list is ignored.
        if (index < 0) return;
        items.remove(index);
        // Removing the last pick also drops the header, since the count becomes 0, so everything
        // is refreshed. Otherwise the row is at index + 1 because of the header (items[2] is row
        // 3), and row 0 is redrawn for the new count.
        if (items.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index + 1);
            notifyItemChanged(0);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Trace: 3 picks give 4 rows expanded and 1 collapsed; 0 picks give 0.
        return items.isEmpty() ? 0 : 1 + (collapse ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.p_contacts_recycler_item_title, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.p_contacts_recycler_item_selected_grid, parent, false));
    }

    private int titleRes() {
        switch (groupType) {
            case SelectedItem.GROUP_TYPE_DEPT:
                return R.string.p_contacts_selected_dept;
            case SelectedItem.GROUP_TYPE_GROUP:
                return R.string.p_contacts_selected_group;
            case SelectedItem.GROUP_TYPE_SESSION:
                return R.string.p_contacts_selected_session;
            default:
                return R.string.p_contacts_selected_user;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.title.setText(titleRes());
            // The count of all picks is added after the title, even when collapsed.
            holder.title.append(holder.title.getContext().getString(R.string.p_contacts_group_member_num, items.size()));
            // 180 degrees marks the collapsed state.
            holder.arrow.setRotation(collapse ? 180 : 0);
            holder.itemView.setOnClickListener(v -> {
                // Turns the arrow from its current angle to the opposite one, and passes !collapse
                // as the wanted state; the collapse field itself stays as it was until setCollapse
                // runs.
                RotateUtil.rotate(holder.arrow, collapse ? 180 : 0, collapse ? 0 : 180);
                if (onItemClickListener != null) onItemClickListener.onTitleClick(this, groupType, !collapse);
            });
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        // Minus one for the header row.
        SelectedItem item = items.get(position - 1);
        SelectedAdapter.bindAvatar(holder.avatar, item);
        holder.name.setText(item.name());
        // The remove button shows when the env lets starting picks be removed, when there is no
        // starting set, or when this pick was not among the starting picks.
        boolean removable = env.canRemoveOrigin() || env.getOriginalSelectedItemSet() == null
                || !env.getOriginalSelectedItemSet().contains(item);
        holder.remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemRemove(this, holder, item);
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(this, holder, item);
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
        final ImageView avatar;
        final TextView name;
        final View remove;

        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            remove = itemView.findViewById(R.id.remove_btn);
        }
    }

    public interface OnItemClickListener {
        void onTitleClick(SelectedGroupAdapter adapter, int groupType, boolean collapse);

        void onItemRemove(SelectedGroupAdapter adapter, ItemHolder holder, SelectedItem item);

        void onItemClick(SelectedGroupAdapter adapter, ItemHolder holder, SelectedItem item);
    }
}
