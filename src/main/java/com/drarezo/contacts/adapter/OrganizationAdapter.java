/*
 * Turns a cursor of organisation nodes into rows and sends taps to a listener in a way set by the
 * mode and by whether the chooser allows several picks. changeCursor drains the cursor into nodes.
 * For each row, onBindViewHolder asks itemOf which pick the row stands for, and that answer
 * decides whether a check box shows and whether a tap toggles a pick, opens a department or
 * reports a single choice. The pick state lives in the ChooseEnv: its selected set fixes the new
 * state of a toggle, and a false checkSelected stops the action. selectAll walks the same nodes to
 * toggle every person at once.
 */
package com.drarezo.contacts.adapter;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.core.impl.Organization;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationDepart;
import com.branoro.model.OrganizationNode;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The children of a department (sub-departments, then people) from the cursor the organisation
 * service gives. How a row reacts depends on the mode: open (normal), pick one person, pick people
 * (check boxes in multiple choice), or pick departments.
 */
public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.ItemHolder> {
    /**
     * Compared with the OrganizationFragment mode constants; MODE_NORMAL turns all picking off.
     */
    private final int mode;
    /**
     * May be null; then itemOf returns null for every row, so nothing can be picked.
     */
    private final ChooseEnv env;
    private final List<OrganizationNode> nodes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OrganizationAdapter(int mode, @Nullable ChooseEnv env) {
        this.mode = mode;
        this.env = env;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the rows of the cursor (which is read at once and closed). */
    public void changeCursor(Cursor cursor) {
        // Cleared before the null check, so a null cursor leaves an empty list.
        nodes.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) nodes.add(Organization.nodeOf(cursor));
            // The adapter closes the cursor it is given, so the caller must not read it after this
            // call.
            cursor.close();
        }
        notifyDataSetChanged();
    }

    private boolean multiple() {
        // All three parts must hold; an env that allows several picks still gives single-tap
        // behaviour in MODE_NORMAL.
        return env != null && env.isMultiple() && mode != OrganizationFragment.MODE_NORMAL;
    }

    /** The pick a row stands for in this mode, or null when the row can't be picked. */
    @Nullable
    private SelectedItem itemOf(OrganizationNode node) {
        // Any node that is not a person is cast to a department below. Trace: a department in
        // MODE_SELECT_DEPT always gets a DeptSelectedItem. In a person-picking mode it gets one
        // only when multiple() holds and onlySelectUser is false. A person gets null in
        // MODE_SELECT_DEPT and a UserSelectedItem in the other picking modes.
        if (env == null || mode == OrganizationFragment.MODE_NORMAL) return null;
        if (node instanceof OrganizationUser) {
            return mode == OrganizationFragment.MODE_SELECT_DEPT ? null : new UserSelectedItem((OrganizationUser) node);
        }
        boolean deptPick = mode == OrganizationFragment.MODE_SELECT_DEPT || (multiple() && !env.onlySelectUser());
        return deptPick ? new DeptSelectedItem((OrganizationDepart) node) : null;
    }

    /** Checks (or unchecks) every person of the department shown. */
    public void selectAll(boolean check) {
        if (env == null || onItemClickListener == null) return;
        for (OrganizationNode node : nodes) {
            if (!(node instanceof OrganizationUser)) continue;
            SelectedItem item = itemOf(node);
            // Skips people already in the wanted state, so only real changes are reported; with
            // check true, a person already in the set is passed over.
            if (item == null || env.getSelectedItemSet().contains(item) == check) continue;
            // Stops at the first person the env refuses; people toggled before that stay toggled.
            if (!env.checkSelected(item)) break;
            // The holder is null because no row was tapped.
            onItemClickListener.onCheckChange(null, item, check);
        }
        // One full refresh, because the boxes changed without any per-row notice.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycler_item_org, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        OrganizationNode node = nodes.get(position);
        SelectedItem item = itemOf(node);
        if (node instanceof OrganizationUser) {
            OrganizationUser user = (OrganizationUser) node;
            holder.avatar.setVisibility(View.VISIBLE);
            GlideUtil.createContactHead(holder.avatar, user.getUid(), user.getAppkey());
            OrgUtils.setShowSubtitle(holder.description, user, OrgUtils.DisplayField.PositionName);
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.GONE);
            // Department rows show their user count through the format string, with no avatar and
            // with the arrow.
            holder.description.setText(holder.description.getContext().getString(R.string.p_search_dept_user_count,
                    ((OrganizationDepart) node).getUserCount()));
            holder.arrow.setVisibility(View.VISIBLE);
        }
        holder.name.setText(node.getName());
        // In single choice of people, item is set but multiple() is false, so no box shows and a
        // tap goes through the item != null branch below.
        boolean showCheck = item != null && (multiple() || mode == OrganizationFragment.MODE_SELECT_DEPT);
        // The box does not flip on its own; the click listener below sets its state from the env's
        // pick set.
        holder.checkbox.enableToggleOnClick(false);
        holder.checkbox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        if (showCheck) env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        // In multiple choice the new state is the opposite of membership: a pick already in the
        // set is unchecked and reported with false. Otherwise (departments in single choice) the
        // pick is reported through onClick.
        holder.checkbox.setOnClickListener(v -> {
            if (onItemClickListener == null || !env.checkSelected(item)) return;
            if (multiple()) {
                holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                onItemClickListener.onCheckChange(holder, item, holder.checkbox.isChecked());
            } else {
                onItemClickListener.onClick(holder, node, item);
            }
        });
        // A department row always opens with a null pick, even when it can be picked, so its box
        // is the only way to pick it. A person row with a box forwards to the box. A single-choice
        // person is reported after checkSelected agrees, and any other row opens plainly.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) return;
            if (node instanceof OrganizationDepart) {
                onItemClickListener.onClick(holder, node, null);
            } else if (showCheck) {
                holder.checkbox.performClick();
            } else if (item != null) {
                if (env.checkSelected(item)) onItemClickListener.onClick(holder, node, item);
            } else {
                onItemClickListener.onClick(holder, node, null);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView description;
        final McCheckBox checkbox;
        final View arrow;

        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    public interface OnItemClickListener {
        /**
         * The holder is null when the change comes from selectAll.
         */
        void onCheckChange(RecyclerView.ViewHolder holder, @NonNull SelectedItem item, boolean isChecked);

        /** A row was opened; the pick it stands for, when it was picked (single choice). */
        void onClick(RecyclerView.ViewHolder holder, OrganizationNode node, @Nullable SelectedItem selectedItem);
    }
}
