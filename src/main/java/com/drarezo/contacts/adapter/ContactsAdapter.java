/*
 * Shows a single ContactGroup: position 0 is a title row that is also the sticky header, followed
 * by its users at positions 1..n unless collapsed. Collapse state lives in the adapter: a title
 * tap flips it, closes any open swipe row and refreshes the list before telling the title
 * listener. Swipe handling comes from RecyclerSwipeAdapter's item manager, which binds each person
 * row. Deletes and clicks only go to the listeners; the adapter itself never removes a user.
 */
package com.drarezo.contacts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.drarezo.util.RotateUtil;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's contact groups on the contacts tab: a collapsible title row, then its people;
 * a person's row swipes open a delete button.
 */
public class ContactsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements StickyHeaders {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private ContactGroup group;
    /**
     * Own list of the group's members, so later changes to the group's list do not shift rows
     * until setGroup is called again.
     */
    private final List<ContactUserMap> users = new ArrayList<>();
    /**
     * When true only the title row is counted.
     */
    private boolean collapse;
    private OnContactDelListener onContactDelListener;
    private OnItemClickListener onItemClickListener;
    private OnTitleClickListener onTitleClickListener;

    public ContactsAdapter(Context context) {
        this.context = context;
        // Single mode: opening one row's delete button closes any other open row.
        mItemManger.setMode(Attributes.Mode.Single);
    }

    public void setGroup(ContactGroup group) {
        this.group = group;
        users.clear();
        // The group must not be null here; a null member list leaves only the title row.
        if (group.getContactUserMaps() != null) users.addAll(group.getContactUserMaps());
        notifyDataSetChanged();
    }

    public void setOnContactDelListener(OnContactDelListener listener) {
        this.onContactDelListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.onTitleClickListener = listener;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public int getUserCount() {
        return users.size();
    }

    @Override
    public boolean isStickyHeader(int position) {
        return position == 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getItemCount() {
        // No group gives an empty list; otherwise one title plus the users, e.g. 5 users give 6
        // rows, or 1 when collapsed.
        return group == null ? 0 : 1 + (collapse ? 0 : users.size());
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
        return new ItemHolder(inflater.inflate(R.layout.p_contacts_recycler_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TitleHolder) {
            TitleHolder holder = (TitleHolder) viewHolder;
            holder.title.setText(group.getName());
            // The appended count comes from the group's members value, not from the size of the
            // users list.
            holder.title.append(context.getString(R.string.p_contacts_group_member_num, group.getMembers()));
            // The arrow sits at 180 degrees while collapsed; the click animates it from the
            // current angle to the other one before collapse flips.
            holder.arrow.setRotation(collapse ? 180 : 0);
            holder.itemView.setOnClickListener(v -> {
                RotateUtil.rotate(holder.arrow, collapse ? 180 : 0, collapse ? 0 : 180);
                collapse = !collapse;
                // Closes any open swipe row, since the person rows are about to be removed or
                // rebound.
                closeAllItems();
                notifyDataSetChanged();
                if (onTitleClickListener != null) onTitleClickListener.onTitleClick(v, group, 0);
            });
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        mItemManger.bindView(holder.itemView, position);
        // Positions are offset by the title row: position 1 is users.get(0).
        ContactUserMap userMap = users.get(position - 1);
        GlideUtil.createContactHead(holder.avatar, userMap.getUid(), userMap.getAppKey());
        // Falls back to the uid when the linked user is null, and the subtitle is then not set.
        holder.name.setText(userMap.getUser() != null ? userMap.getUser().getName() : userMap.getUid());
        if (userMap.getUser() != null) OrgUtils.setShowSubtitle(holder.description, userMap.getUser(), OrgUtils.DisplayField.PositionName);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // PullOut slides the delete button in from the right edge beside the content as the row is
        // swiped left.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.delete);
        holder.content.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, userMap, position);
        });
        holder.delete.setOnClickListener(v -> {
            holder.swipeLayout.close();
            // The swipe row is closed first; position is the adapter position including the title
            // row, so the user's index in the list is position - 1.
            if (onContactDelListener != null) onContactDelListener.onDelete(userMap, position);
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

    static class ItemHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipeLayout;
        final View content;
        final View delete;
        final ImageView avatar;
        final TextView name;
        final TextView description;

        ItemHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            content = itemView.findViewById(R.id.content_layout);
            delete = itemView.findViewById(R.id.delete_btn);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
        }
    }

    public interface OnContactDelListener {
        void onDelete(ContactUserMap userMap, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ContactUserMap item, int position);
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view, ContactGroup group, int position);
    }
}
