/*
 * Keeps the stack of opened folder paths and shows each one as its folder name followed by " >".
 * addDirPath pushes an entry and animates it in. Tapping an earlier entry drops every entry after
 * it and tells the listener. removeLast pops an entry without notifying the list, so the caller
 * must refresh it.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The path bar of the phone storage list: one entry per folder opened; tapping one goes back
 * to it.
 */
public class PhoneDirAdapter extends RecyclerView.Adapter<PhoneDirAdapter.Holder> {
    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        /** The bar went back: newPaths are left, itemCountRemove entries from position on went. */
        void onItemClick(List<String> newPaths, int position, int itemCountRemove);
    }

    public PhoneDirAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addDirPath(String path) {
        paths.add(path);
        notifyItemInserted(paths.size() - 1);
    }

    public List<String> getPaths() {
        // Returns the live list, not a copy, so a caller's changes alter what the bar shows.
        return paths;
    }

    public void removeLast() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(16, 12, 16, 12);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(new File(paths.get(position)).getName() + " >");
        holder.text.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, because entries
            // may have moved since binding.
            int at = holder.getAdapterPosition();
            // A tap does nothing on the last entry, which is the folder already open, or on a row
            // no longer in the adapter (position -1).
            if (at < 0 || at >= paths.size() - 1) {
                return;
            }
            // With paths a, b, c, d and a tap on b (at 1), removed is 4 - 1 - 1 = 2. c and d are
            // cleared, leaving a, b, and the listener gets position 2 and count 2.
            int removed = paths.size() - at - 1;
            paths.subList(at + 1, paths.size()).clear();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(paths, at + 1, removed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
