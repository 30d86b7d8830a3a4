/*
 * Mirrors a set of picks in an ordered list for display. The set decides membership, and the list
 * fixes row positions so that single inserts and removals can be animated. addSelectedItem,
 * removeSelectedItem, clear and replaceAll change both together. As an Observer of the shared
 * picks, onChanged rebuilds the list from the set. A tap on a pick does not edit the set here; it
 * asks the env to remove the pick and refresh its row. bindAvatar is also used by
 * SelectedGroupAdapter.
 */
package com.drarezo.contacts.adapter;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.GroupSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.model.TeamInfo;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The picks of a chooser as a strip of avatars on the bottom bar; tapping one removes it. It owns
 * the set of picks (which it may share with the shared picks model) and follows that model.
 */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.ItemHolder> implements Observer<Set<SelectedItem>> {
    private final ChooseEnv env;
    /**
     * Held by reference, so every change made here is seen by whoever else holds this set.
     */
    private final Set<SelectedItem> selectedItemSet;
    /**
     * Row order; at construction it follows the set's iteration order.
     */
    private final List<SelectedItem> items = new ArrayList<>();
    private boolean showFileTransfer;

    public SelectedAdapter(ChooseEnv env, Set<SelectedItem> selectedItemSet) {
        this.env = env;
        this.selectedItemSet = selectedItemSet;
        items.addAll(selectedItemSet);
    }

    public Set<SelectedItem> getSelectedItemSet() {
        return selectedItemSet;
    }

    /** Whether the file transfer assistant (the chat with oneself) shows under its own name. */
    public void showFileTransfer(boolean show) {
        this.showFileTransfer = show;
    }

    /** How many picks (useSetCount) or how many people they stand for. */
    public int getSelectedItemTotalCount(boolean useSetCount) {
        if (useSetCount) return selectedItemSet.size();
        int total = 0;
        for (SelectedItem item : selectedItemSet) total += item.count();
        return total;
    }

    public void addSelectedItem(SelectedItem item) {
        // Adds a row when the pick is new to the set, or when it is already in the set (put there
        // through the shared set) but not yet shown; a pick both in the set and shown adds
        // nothing.
        if (selectedItemSet.add(item) || !items.contains(item)) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void removeSelectedItem(SelectedItem item) {
        // Removed from the set even when it has no row.
        selectedItemSet.remove(item);
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        // This also empties the shared set.
        selectedItemSet.clear();
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(Collection<? extends SelectedItem> newItems) {
        // newItems must not be selectedItemSet itself, because that set is cleared before it is
        // read. The set removes duplicates, and the rows then follow its iteration order.
        selectedItemSet.clear();
        selectedItemSet.addAll(newItems);
        items.clear();
        items.addAll(selectedItemSet);
        notifyDataSetChanged();
    }

    /** The shared picks changed. */
    @Override
    public void onChanged(@Nullable Set<SelectedItem> set) {
        // A different set object is copied in. The own set (shared with the model) or a null value
        // just rebuilds the rows from what selectedItemSet already holds.
        if (set != null && set != selectedItemSet) {
            replaceAll(set);
            return;
        }
        items.clear();
        items.addAll(selectedItemSet);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycler_item_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SelectedItem item = items.get(position);
        bindAvatar(holder.avatar, item);
        // The special name is used only when the flag is on, the pick is a session, and SidManager
        // says the key is the file transfer one.
        boolean fileTransfer = showFileTransfer && item instanceof SessionSelectedItem && SidManager.get().isFileTransfer(item.uniqueKey());
        holder.name.setText(fileTransfer ? holder.name.getContext().getString(R.string.p_contacts_file_transfer) : item.name());
        holder.itemView.setOnClickListener(v -> {
            // The removal and the row refresh are both left to the env, and only when
            // checkSelected agrees.
            if (env.checkSelected(item)) {
                env.removeSelected(item);
                env.notifyItemChange(item);
            }
        });
    }

    /** The avatar of a pick: a group's, a department's, or a person's. */
    static void bindAvatar(ImageView avatar, SelectedItem item) {
        // Order matters: group picks first, then group sessions whose tag is a TeamInfo, then
        // departments, and everything else as a person by avatarKey; a group session with any
        // other tag falls to the later cases.
        if (item instanceof GroupSelectedItem) {
            GlideUtil.loadGroupHead(avatar, ((GroupSelectedItem) item).getTeamInfo());
        } else if (item instanceof SessionSelectedItem && ((SessionSelectedItem) item).isGroup()
                && ((SessionSelectedItem) item).getSession().getTag() instanceof TeamInfo) {
            GlideUtil.loadGroupHead(avatar, (TeamInfo) ((SessionSelectedItem) item).getSession().getTag());
        } else if (item.getGroupType() == SelectedItem.GROUP_TYPE_DEPT) {
            avatar.setImageResource(R.drawable.p_contacts_ic_dept);
        } else {
            GlideUtil.createContactHead(avatar, item.avatarKey(), item.appkey());
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
        }
    }
}
