/*
 * Concatenates several adapters into one list. A merged position is split into a part index and a
 * position inside that part by walking the parts' current counts. Each part's change events are
 * re-sent shifted by the summed counts of the parts before it. Merged view types are numbered on
 * first sight of each pair of part and own type, so onCreateViewHolder can hand creation back to
 * the owning part.
 */
package com.drarezo.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Shows several adapters one after another in one RecyclerView. Each part keeps its own view
 * types (mapped to types of the merged adapter) and its changes reach the merged list at the
 * part's offset.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A part that can be emptied by its owner. */
    public interface Call {
        void clear();
    }

    private final RecyclerView.Adapter<?>[] adapters;
    /** Merged view type -> {part index, the part's own view type}. */
    private final SparseArray<int[]> viewTypes = new SparseArray<>();

    public MergeAdapter(RecyclerView.Adapter<?>... adapters) {
        this.adapters = adapters;
        for (int i = 0; i < adapters.length; i++) {
            final int index = i;
            // Each part gets its own observer that captures its index, so its events can be
            // shifted by offsetOf(index).
            adapters[i].registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Example: with parts of 3 and 5 items, a change at 2 in the second part
                    // becomes merged position 3 + 2 = 5.
                    notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(offsetOf(index) + positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(offsetOf(index) + positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are not mapped; the whole merged list is reported as changed.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter<?>[] getAdapters() {
        return adapters;
    }

    private int offsetOf(int index) {
        int offset = 0;
        // Counts are read at call time, costing one pass over the earlier parts for each event.
        for (int i = 0; i < index; i++) offset += adapters[i].getItemCount();
        return offset;
    }

    /** {part index, position in the part}. */
    private int[] locate(int position) {
        for (int i = 0; i < adapters.length; i++) {
            int count = adapters[i].getItemCount();
            if (position < count) return new int[]{i, position};
            // Example: with counts 3 and 5, position 4 is not below 3, so it becomes 1 and falls
            // in part 1, giving {1, 1}.
            position -= count;
        }
        // Reached when position is at or past the total count; by then position has been reduced
        // by every part's count.
        throw new IndexOutOfBoundsException("position " + position + " beyond the merged adapters");
    }

    /** The view type the item has in its own adapter. */
    public int getAdapterItemViewType(int position) {
        int[] at = locate(position);
        return adapters[at[0]].getItemViewType(at[1]);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int ownType = adapters[at[0]].getItemViewType(at[1]);
        // Searches the known pairs first, so a repeated pair always gets the type it was first
        // given.
        for (int i = 0; i < viewTypes.size(); i++) {
            int[] known = viewTypes.valueAt(i);
            if (known[0] == at[0] && known[1] == ownType) return viewTypes.keyAt(i);
        }
        // Types are numbered 0, 1, 2 in order of first sight and none is ever removed, so size()
        // is the next unused key.
        int type = viewTypes.size();
        viewTypes.put(type, new int[]{at[0], ownType});
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Needs the type to have come from getItemViewType, which is where pairs are recorded.
        int[] known = viewTypes.get(viewType);
        return adapters[known[0]].onCreateViewHolder(parent, known[1]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        ((RecyclerView.Adapter) adapters[at[0]]).onBindViewHolder(holder, at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return adapters[at[0]].getItemId(at[1]);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<?> adapter : adapters) count += adapter.getItemCount();
        return count;
    }
}
