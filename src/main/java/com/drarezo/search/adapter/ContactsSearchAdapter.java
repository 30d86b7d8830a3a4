/*
 * Shows organisation users as rows of avatar, keyword-highlighted name, position subtitle,
 * checkbox and call button. A row tap depends on the SearchEnv. Without selection it opens the
 * user. With selection it first asks env.checkSelected, then either flips the checkbox (multiple
 * mode) or reports a single pick. The call button is passed on only to a listener that implements
 * OnContactsItemClickListener.
 */
package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.search.SearchEnv;
import com.drarezo.util.StringUtils;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.List;

/** People found in the organisation: avatar, name, position and a call button. */
public class ContactsSearchAdapter extends BaseSearchAdapter<OrganizationUser> {

    public ContactsSearchAdapter(List<OrganizationUser> data, @NonNull SearchEnv env) {
        super(data, env);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_search_recycler_item_contacts, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
        holder.title.setText(R.string.p_search_tab_contacts);
    }

    @Override
    protected void onBindItemHolder(@NonNull BaseSearchAdapter.ItemHolder baseHolder, int position) {
        ItemHolder holder = (ItemHolder) baseHolder;
        // The position still counts the title row; getItem subtracts it before reading the list.
        OrganizationUser user = getItem(position);
        GlideUtil.createContactHead(holder.avatar, user.getUid(), user.getAppkey());
        holder.name.setText(StringUtils.setKeywordColor(holder.itemView.getContext(), user.getName(), getKeyword(), R.color.A06));
        OrgUtils.setShowSubtitle(holder.description, user, OrgUtils.DisplayField.PositionName);
        // A selection item exists only when the env is selectable. Otherwise it stays null, and
        // the tap handler then takes the onItemClick branch, which doesn't use it.
        UserSelectedItem item = env.selectable() ? new UserSelectedItem(user) : null;
        // The box must not flip by itself. Its state is set only in the row's tap handler after
        // env.checkSelected agrees.
        holder.checkbox.enableToggleOnClick(false);
        // Multiple mode shows the checkbox and hides the call button; any other mode does the
        // reverse.
        holder.checkbox.setVisibility(env.isMultiple() ? View.VISIBLE : View.GONE);
        if (env.isMultiple()) env.setCheckBoxCanChooseOwn(holder.checkbox, item);
        holder.callBtn.setVisibility(env.isMultiple() ? View.GONE : View.VISIBLE);
        // A tap on the checkbox is sent to the row, so both taps go through the same checks.
        holder.checkbox.setOnClickListener(v -> holder.itemView.performClick());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener == null) return;
            if (!env.selectable()) {
                mOnItemClickListener.onItemClick(holder, user);
            } else if (env.checkSelected(item)) {
                if (env.isMultiple()) {
                    // The new state is the opposite of membership in the selected set. A user
                    // already in the set becomes unchecked, so onCheckChange gets false.
                    holder.checkbox.setChecked(!env.getSelectedItemSet().contains(item));
                    mOnItemClickListener.onCheckChange(holder, item, holder.checkbox.isChecked());
                } else {
                    mOnItemClickListener.onItemSelect(holder, item);
                }
            }
        });
        holder.callBtn.setOnClickListener(v -> {
            // A listener that only implements OnItemClickListener gets nothing from the call
            // button, since that interface has no callback for it.
            if (mOnItemClickListener instanceof OnContactsItemClickListener) {
                ((OnContactsItemClickListener) mOnItemClickListener).onCallBtnClick(holder, user);
            }
        });
    }

    public static class ItemHolder extends BaseSearchAdapter.ItemHolder {
        final ImageView avatar;
        final TextView name;
        final TextView description;
        final AppCompatImageView callBtn;
        final McCheckBox checkbox;

        public ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            callBtn = itemView.findViewById(R.id.call_btn);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    /** Adds the call button of a row. */
    public interface OnContactsItemClickListener extends OnItemClickListener<OrganizationUser> {
        void onCallBtnClick(ItemHolder holder, OrganizationUser user);
    }
}
