/*
 * Shows a flat list of apps with no titles. Each tile is filled by AppGridAdapter.bindTile with
 * edit false, so task counts can show and delete marks stay hidden. setData and removeModule
 * report data.size() to the count listener. getData and getModules return the same live list.
 */
package com.drarezo.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.adapter.holder.AppModuleHolder;
import com.branoro.connect.R;
import com.branoro.map.sdk.model.ModuleInfo;

import java.util.ArrayList;
import java.util.List;

/** The favourite apps of the workplace as tiles (icon, name, task count, progress). */
public class WorkplaceAppAdapter extends RecyclerView.Adapter<AppModuleHolder> {
    private final Context context;
    private final List<ModuleInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClick;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDataChangeListener onDataChangeListener;

    public WorkplaceAppAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        /** A tile (or its delete mark, R.id.del_iv) was tapped. */
        void onItemClick(View view, int position, ModuleInfo module);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AppModuleHolder holder, ModuleInfo module);
    }

    public interface OnDataChangeListener {
        void onDataChange(int count);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClick = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.onDataChangeListener = listener;
    }

    /**
     * A null list gives an empty grid. Only references are copied, so the ModuleInfo objects are
     * shared with the caller.
     */
    public void setData(List<ModuleInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(data.size());
    }

    public List<ModuleInfo> getData() {
        return data;
    }

    public List<ModuleInfo> getModules() {
        return data;
    }

    /** The module was installed or updated: its tile shows the new one. */
    public void updateModule(ModuleInfo module) {
        // A null module is ignored. Each matching row gets the given object itself, not a copy of
        // its fields.
        if (module == null) return;
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getIdentifier(), module.getIdentifier())) {
                data.set(i, module);
                notifyItemChanged(i);
            }
        }
    }

    public void removeModule(int position) {
        // Positions outside the list are ignored; the listener is told the new size only after a
        // real removal.
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(data.size());
    }

    public void notifyItemTaskCount(String identifier, int count) {
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getIdentifier(), identifier)) {
                // This changes the ModuleInfo object held in the list, which the caller may also
                // hold.
                data.get(i).setTaskCount(count);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public AppModuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppModuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppModuleHolder holder, int position) {
        ModuleInfo module = data.get(position);
        // Passing false keeps delete marks hidden and shows the task count when there is one.
        AppGridAdapter.bindTile(holder, module, false);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            // A tile that is being removed has no position, and taps on it are dropped.
            if (current == RecyclerView.NO_POSITION) return;
            if (onItemClick != null) onItemClick.onItemClick(v, current, module);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(holder, module);
            // The long press is consumed only when a listener is set.
            return onItemLongClickListener != null;
        });
    }
}
