/*
 * Keeps the trail of departments from the root as a list. add pushes a level, remove(position)
 * trims the list back to the level at that position, and the last entry is marked selected as the
 * current level. Taps on earlier entries go to the listener with their position, the same index
 * remove takes, and the entry itself as an Object.
 */
package com.drarezo.contacts.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.connect.R;
import com.branoro.model.OrganizationDepart;

import java.util.ArrayList;
import java.util.List;

/** The path from the root to the department shown, as a row of names; tapping one goes back up to it. */
public class OrganizationTitleAdapter extends RecyclerView.Adapter<OrganizationTitleAdapter.ItemHolder> {
    private final List<OrganizationDepart> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the entries but sends no notice, so the caller must refresh the view after this.
     */
    public void setData(List<OrganizationDepart> list) {
        data.clear();
        data.addAll(list);
    }

    public void add(OrganizationDepart depart) {
        data.add(depart);
        notifyDataSetChanged();
    }

    /** Drops the levels below the one at the position. */
    public void remove(int position) {
        while (data.size() > position + 1) data.remove(data.size() - 1);
        // The loop has now cut back the list; for example five levels with position 1 leave two
        // (indices 0 and 1), and a position at or past the last index removes nothing.
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.p_contacts_recycler_item_node_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        OrganizationDepart depart = data.get(position);
        holder.name.setText(depart.getName());
        // Only the last entry, the level shown, is drawn as selected.
        holder.name.setSelected(position == data.size() - 1);
        holder.itemView.setOnClickListener(v -> {
            // The current level ignores taps. The position is the one captured at bind, which
            // stays right because every change rebinds all rows.
            if (onItemClickListener != null && position < data.size() - 1) {
                onItemClickListener.onItemClick(v, position, depart);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }
}
