/*
 * The data list mixes ModuleHeader titles and apps. Adapter positions past its end are invisible
 * filler cells that complete the last row of four when fillRow is set. type and edit are fixed at
 * construction and decide the mark on each tile: a delete mark in the favourites grid, or an add
 * mark in the all-apps grid for modules that inFavorites does not count. getItem returns null for
 * titles and fillers, and moves and dismissals use it so they only ever touch app rows.
 */
package com.drarezo.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.adapter.holder.V5AppModuleHolder;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App tiles of the favourite editor: the favourites (TYPE_FAVORITE, each with a delete mark when
 * editing, draggable) or all apps (TYPE_ALL, with an add mark on those not among the favourites).
 * Titles (ModuleHeader) take a whole row; empty cells can fill the last row.
 */
public class V5AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    public static final int TYPE_ALL = 1;
    public static final int TYPE_FAVORITE = 2;
    /**
     * Used only to work out how many filler cells complete a row.
     */
    private static final int COLUMN_NUM = 4;
    private static final int VIEW_HEADER = 0;
    private static final int VIEW_MODULE = 1;
    /**
     * View type of every position at or past data.size().
     */
    private static final int VIEW_FILL = 2;
    /** displayType of a module just added to the favourites / just removed from them. */
    private static final int ADDED = 2;
    private static final int REMOVED = 3;

    private final int type;
    private final boolean edit;
    private final List<ModuleInfo> data = new ArrayList<>();
    /**
     * Read each time getItemCount runs. Setting it does not notify, so it takes effect on the next
     * setData or notify call.
     */
    private boolean fillRow;
    private OnItemClickListener onItemClick;

    public V5AppGridAdapter(Context context, int type, boolean edit) {
        this.type = type;
        this.edit = edit;
    }

    public interface OnItemClickListener {
        /** A tile or its mark (R.id.del_iv, R.id.add_iv) was tapped. */
        void onItemClick(View view, int position, ModuleInfo module);
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClick = listener;
    }

    public void setFillRow(boolean fillRow) {
        this.fillRow = fillRow;
    }

    public void setData(List<ModuleInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /** The list shown (titles included); it may be changed in place, then notified. */
    public List<ModuleInfo> getData() {
        return data;
    }

    /** The apps shown, without titles. */
    public List<ModuleInfo> getModules() {
        List<ModuleInfo> modules = new ArrayList<>();
        for (ModuleInfo module : data) if (!(module instanceof ModuleHeader)) modules.add(module);
        return modules;
    }

    /** The app at the position; null for a title or an empty cell. */
    public ModuleInfo getItem(int position) {
        if (position < 0 || position >= data.size() || data.get(position) instanceof ModuleHeader) return null;
        return data.get(position);
    }

    /**
     * indexOf finds the first element equal to the module, so only that row is redrawn. Nothing
     * happens when the module is not in the list.
     */
    public void notifyItemChanged(ModuleInfo module) {
        int index = data.indexOf(module);
        if (index >= 0) notifyItemChanged(index);
    }

    public int getItemSpanSize(int position) {
        // Filler positions are past the end of data, so each takes one cell.
        return position < data.size() && data.get(position) instanceof ModuleHeader ? -1 : 1;
    }

    /**
     * The counter restarts at every title, so only the apps after the last title count. A title
     * then six apps gives 6 % 4 = 2 and two fillers; a title, three apps, a title and four apps
     * gives 0. Empty data gives 0.
     */
    private int fillCount() {
        if (!fillRow) return 0;
        int cells = 0;
        for (ModuleInfo module : data) {
            cells = module instanceof ModuleHeader ? 0 : cells + 1;
        }
        int rest = cells % COLUMN_NUM;
        return rest == 0 ? 0 : COLUMN_NUM - rest;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both ends must be apps: a title or a filler at either end refuses the move.
        if (getItem(fromPosition) == null || getItem(toPosition) == null) return false;
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Titles and fillers are not removed. No listener is told of the change.
        if (getItem(position) == null) return;
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // Filler cells come after all real rows.
        return data.size() + fillCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) return VIEW_FILL;
        return data.get(position) instanceof ModuleHeader ? VIEW_HEADER : VIEW_MODULE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_adapter_app_grid_header, parent, false)) {
            };
        }
        V5AppModuleHolder holder = new V5AppModuleHolder(inflater.inflate(R.layout.view_adapter_app_grid_v5, parent, false));
        // A filler uses the tile layout but stays invisible, so it takes a tile's room without
        // showing anything.
        if (viewType == VIEW_FILL) holder.itemView.setVisibility(View.INVISIBLE);
        return holder;
    }

    /**
     * ADDED counts as a favourite even when isFavorite is false, and REMOVED cancels isFavorite.
     * Any other module counts only if isFavorite is true.
     */
    private boolean inFavorites(ModuleInfo module) {
        return module.getDisplayType() == ADDED || (module.isFavorite() && module.getDisplayType() != REMOVED);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Filler cells have nothing to bind.
        if (position >= data.size()) return;
        ModuleInfo module = data.get(position);
        if (!(viewHolder instanceof V5AppModuleHolder)) {
            ((TextView) viewHolder.itemView.findViewById(R.id.title)).setText(module.getName());
            TextView tips = viewHolder.itemView.findViewById(R.id.tips);
            // The cast holds because data positions reach this branch only for title rows.
            tips.setText(((ModuleHeader) module).getTips());
            tips.setVisibility(((ModuleHeader) module).getTips() == null ? View.GONE : View.VISIBLE);
            return;
        }
        V5AppModuleHolder holder = (V5AppModuleHolder) viewHolder;
        holder.itemView.setVisibility(View.VISIBLE);
        GlideUtil.loadModuleIcon(holder.icon_iv, module.getIcon());
        holder.name_tv.setText(module.getName());
        // This grid shows no counts, progress, update or download marks; only the delete and add
        // marks can show.
        holder.num_tv.setVisibility(View.GONE);
        holder.progress_bar.setVisibility(View.GONE);
        holder.update_iv.setVisibility(View.GONE);
        holder.need_download.setVisibility(View.GONE);
        holder.del_iv.setVisibility(edit && type == TYPE_FAVORITE ? View.VISIBLE : View.GONE);
        holder.add_iv.setVisibility(edit && type == TYPE_ALL && !inFavorites(module) ? View.VISIBLE : View.GONE);
        // One listener serves the tile and both marks; the receiver tells them apart by the view.
        // Tile taps are reported in edit mode as well.
        View.OnClickListener click = v -> {
            if (onItemClick != null) onItemClick.onItemClick(v, holder.getAdapterPosition(), module);
        };
        holder.del_iv.setOnClickListener(click);
        holder.add_iv.setOnClickListener(click);
        holder.itemView.setOnClickListener(click);
    }
}
