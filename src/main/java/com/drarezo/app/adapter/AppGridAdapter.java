/*
 * Drives a RecyclerView grid from one list, modules, that mixes ModuleHeader titles with apps:
 * titles become header rows, and app tiles are filled by bindTile, which WorkplaceAppAdapter also
 * uses. A second list, oldModules, is a snapshot taken in setData and resetOldModules, and
 * restoreOldSort copies it back, so drags and removals made while editing can be undone. Each
 * change that can alter the number of apps reports getModuleCount, which leaves titles out, to the
 * data-change listener.
 */
package com.drarezo.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.adapter.holder.AppModuleHolder;
import com.branoro.connect.R;
import com.branoro.glide.GlideUtil;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's favourite apps as a grid of tiles (icon, name, task count, download progress, update
 * mark), with category titles (ModuleHeader) where the list has them. In edit mode each tile has a
 * delete mark and tiles can be dragged; the old order can be restored.
 */
public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter, StickyHeaders {
    /**
     * View types returned by getItemViewType and used by onCreateViewHolder to pick the layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MODULE = 1;

    private final Context context;
    /**
     * The rows as shown, titles included. getModules hands out this same list, so changes made
     * through it reach the grid only after a notify call.
     */
    private final List<ModuleInfo> modules = new ArrayList<>();
    /**
     * Kept as a separate copy, so swaps and removals on modules do not change it.
     */
    private List<ModuleInfo> oldModules = new ArrayList<>();
    /**
     * While true, tiles show delete marks and hide task counts, taps on tiles are ignored and
     * onItemMove accepts moves.
     */
    private boolean isEdit;
    private OnItemClickListener onItemClick;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDataChangeListener onDataChangeListener;

    public AppGridAdapter(Context context) {
        this.context = context;
    }

    public interface OnItemClickListener {
        /** A tile (v is the tile) or its delete mark (v is R.id.del_iv) was tapped. */
        void onItemClick(View v, int position, ModuleInfo module);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AppModuleHolder holder);
    }

    public interface OnDataChangeListener {
        /** The number of apps shown changed. */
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
     * A null list gives an empty grid. The snapshot is reset here too, so restoreOldSort goes back
     * to this list.
     */
    public void setData(List<ModuleInfo> list) {
        modules.clear();
        if (list != null) modules.addAll(list);
        // A copy, not the same list: sharing it would let later swaps in modules change the
        // snapshot too.
        oldModules = new ArrayList<>(modules);
        notifyDataChanged();
    }

    /**
     * Redraws everything, then reports the app count. For example, two titles and five apps report
     * 5.
     */
    private void notifyDataChanged() {
        notifyDataSetChanged();
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(getModuleCount());
    }

    /**
     * Titles are skipped: [title, a, b, title, c] gives 3.
     */
    private int getModuleCount() {
        int count = 0;
        for (ModuleInfo module : modules) if (!(module instanceof ModuleHeader)) count++;
        return count;
    }

    public List<ModuleInfo> getModules() {
        return modules;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean edit) {
        this.isEdit = edit;
        // A full redraw, because every tile's marks and the tap behaviour depend on isEdit.
        notifyDataSetChanged();
    }

    /** The apps in the order shown (titles left out). */
    public List<ModuleInfo> getSort() {
        // A new list on each call, in the current dragged order, so the caller can keep it without
        // it following later edits.
        List<ModuleInfo> sort = new ArrayList<>();
        for (ModuleInfo module : modules) if (!(module instanceof ModuleHeader)) sort.add(module);
        return sort;
    }

    /** Editing was cancelled: the order and the apps before it come back. */
    public void restoreOldSort() {
        // modules is final, so its contents are replaced in place. oldModules is left as it is, so
        // a later edit can be undone again.
        modules.clear();
        modules.addAll(oldModules);
        notifyDataChanged();
    }

    /** The edit was kept: the apps shown become the ones to restore to. */
    public void resetOldModules() {
        // Copied again so that further edits on modules do not reach the snapshot.
        oldModules = new ArrayList<>(modules);
    }

    public void removeModule(int position) {
        // Positions outside the list are ignored. The position is an index into modules, titles
        // included.
        if (position < 0 || position >= modules.size()) return;
        modules.remove(position);
        // Only this row animates out, unlike the full redraw in notifyDataChanged, and the count
        // listener is told afterwards.
        notifyItemRemoved(position);
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(getModuleCount());
    }

    /** The task count (badge) of the app changed. */
    public void notifyItemTaskCount(String identifier, int count) {
        // The loop does not stop at the first match: every row with this identifier is updated and
        // redrawn.
        for (int i = 0; i < modules.size(); i++) {
            if (TextUtils.equals(modules.get(i).getIdentifier(), identifier)) {
                modules.get(i).setTaskCount(count);
                notifyItemChanged(i);
            }
        }
    }

    /** A download or install made progress. */
    public void notifyItemProgress(RefreshModuleProgressEvent event) {
        for (int i = 0; i < modules.size(); i++) {
            ModuleInfo module = modules.get(i);
            if (TextUtils.equals(module.getIdentifier(), event.getModuleId())) {
                module.setState(event.getState());
                // The progress is kept in the tag; bindTile reads it back and shows 0 when it is
                // not an Integer.
                module.setTag(event.getProgress());
                notifyItemChanged(i);
            }
        }
    }

    /** Columns the item takes: -1 (the whole row) for a title. */
    public int getItemSpanSize(int position) {
        // Positions at or past the end of the list count as one cell instead of throwing.
        return position < modules.size() && modules.get(position) instanceof ModuleHeader ? -1 : 1;
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Only title rows are reported; an index past the end gives false rather than an error.
        return position < modules.size() && modules.get(position) instanceof ModuleHeader;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves are refused outside edit mode or for out-of-range indexes. A swap changes exactly
        // two rows: moving from 2 to 3 in [title, a, b, c] gives [title, a, c, b].
        if (!isEdit || fromPosition >= modules.size() || toPosition >= modules.size()) return false;
        Collections.swap(modules, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Swipe-dismiss goes through removeModule, so the count listener is told as well.
        removeModule(position);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position must be inside modules; there are no extra cells in this adapter.
        return modules.get(position) instanceof ModuleHeader ? TYPE_HEADER : TYPE_MODULE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_adapter_app_grid_header, parent, false)) {
            };
        }
        return new AppModuleHolder(inflater.inflate(R.layout.view_adapter_app_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ModuleInfo module = modules.get(position);
        // Title rows only get the title's name.
        if (!(viewHolder instanceof AppModuleHolder)) {
            ((TextView) viewHolder.itemView.findViewById(R.id.title)).setText(module.getName());
            return;
        }
        AppModuleHolder holder = (AppModuleHolder) viewHolder;
        bindTile(holder, module, isEdit);
        // Listeners are set again on each bind and capture this module. The position is read at
        // tap time, so it reflects moves made since binding.
        holder.del_iv.setOnClickListener(v -> {
            if (onItemClick != null) onItemClick.onItemClick(v, holder.getAdapterPosition(), module);
        });
        holder.itemView.setOnClickListener(v -> {
            // isEdit is read at tap time, so a tile bound before editing started still ignores
            // taps during editing.
            if (onItemClick != null && !isEdit) onItemClick.onItemClick(v, holder.getAdapterPosition(), module);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(holder);
            // The long press is consumed only when a listener is set.
            return onItemLongClickListener != null;
        });
    }

    /** Fills an app tile: icon, name, task count, progress, update and download marks. */
    static void bindTile(AppModuleHolder holder, ModuleInfo module, boolean edit) {
        GlideUtil.loadModuleIcon(holder.icon_iv, module.getIcon());
        holder.name_tv.setText(module.getName());
        int count = module.getTaskCount();
        holder.num_tv.setVisibility(count > 0 && !edit ? View.VISIBLE : View.GONE);
        // 150 shows "99+" and 7 shows "7". The text is set even when the badge is hidden.
        holder.num_tv.setText(count > 99 ? "99+" : String.valueOf(count));
        holder.del_iv.setVisibility(edit ? View.VISIBLE : View.GONE);
        boolean busy = module.isBusy();
        holder.progress_bar.setVisibility(busy ? View.VISIBLE : View.GONE);
        if (busy) holder.progress_bar.setProgress(module.getTag() instanceof Integer ? (Integer) module.getTag() : 0);
        // Busy hides both marks, and the update mark needs an installed module while the download
        // mark needs one that is not installed, so at most one of progress, update mark and
        // download mark shows.
        holder.update_iv.setVisibility(!busy && module.getState() == ModuleInfo.STATE_INSTALLED && module.isUpdatable() ? View.VISIBLE : View.GONE);
        holder.need_download.setVisibility(!busy && module.getState() != ModuleInfo.STATE_INSTALLED && !module.isNative() ? View.VISIBLE : View.GONE);
    }
}
