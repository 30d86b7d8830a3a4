/*
 * Shows departments as rows of keyword-highlighted name and people count, with a checkbox in
 * multiple-select mode. A row tap either opens the department or, when the SearchEnv is selectable
 * and env.checkSelected agrees, flips the checkbox or reports a single pick. These are the same
 * steps as the contacts adapter, without a call button.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.model.OrganizationDepart;

import java.util.List;

/** Departments found in the organisation: name and number of people. */
public class DeptSearchAdapter extends BaseSearchAdapter<OrganizationDepart> {

    public DeptSearchAdapter(List<OrganizationDepart> data, @NonNull SearchEnv env) {
        super(data, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_dept, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_dept);
    }

    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder baseHolder, int position) {
        ItemHolder holder = (ItemHolder) baseHolder;
        // The position includes the title row when one is shown; getItem subtracts it.
        OrganizationDepart depart = getItem(position);
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), depart.getName(), getKeyword(), R.color.A06));
        // The user count is the format argument of the p_search_dept_user_count string.
        holder.description.setText(holder.itemView.getContext().getString(R.string.p_search_dept_user_count, depart.getUserCount()));
        // The item is null outside select mode; the tap handler then calls onItemClick and never
        // reads it.
        DeptSelectedItem item = env.selectable() ? new DeptSelectedItem(depart) : null;
        // The box does not flip itself. The tap handler sets it only after env.checkSelected
        // agrees, so the box follows the env's selected set.
        holder.checkbox.enableToggleOnClick(false);
        holder.checkbox.setVisibility(env.isMultiple() ? View.VISIBLE : View.GONE);
        if (env.isMultiple()) env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        // A checkbox tap is sent to the row so it passes the same checks as a row tap.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener == null) return;
            if (!env.selectable()) {
                mOnItemClickListener.onItemClick(holder, depart);
            } else if (env.checkSelected(item)) {
                if (env.isMultiple()) {
                    // The new state is the opposite of membership. A department not yet in the
                    // selected set turns checked, and onCheckChange receives true.
                    holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                    mOnItemClickListener.onCheckChange(holder, item, holder.checkbox.isChecked());
                } else {
                    mOnItemClickListener.onItemSelect(holder, item);
                }
            }
        });
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        final TextView name;
        final TextView description;
        final McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
