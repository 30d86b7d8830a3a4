/*
 * Lists several adapters one after another by walking them in order to map each position. View
 * types are encoded as index*1000 + 500 + inner type and decoded again in onCreateViewHolder and
 * onViewAttachedToWindow. Any change in a child adapter triggers notifyDataSetChanged on the whole
 * merged list.
 */
package com.branoro.serviceno.widget.footer;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows several adapters one after the other in one RecyclerView. Each adapter's view types are
 * kept apart by its index; changes of any adapter refresh the whole list.
 */
public class NSMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the width of each adapter's block of view types. Inner types must lie in -500..499
     * to decode back to the same index. For example, adapter 1 with inner type 2 gives 1502, and
     * floorDiv gives 1.
     */
    private static final int TYPES = 1000;
    private final RecyclerView.Adapter[] adapters;

    /** An adapter told that the merged list is cleared. */
    public interface Call {
        void clear();
    }

    public NSMergeAdapter(RecyclerView.Adapter<?>... adapters) {
        this.adapters = adapters;
        // Child positions are not offset into merged positions here; every event rebinds the whole
        // list instead.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        };
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /**
     * Returns the internal array itself, which is the varargs array given to the constructor.
     */
    public RecyclerView.Adapter<?>[] getAdapters() {
        return adapters;
    }

    /** The index of the adapter holding the position, and the position inside it. */
    private int[] locate(int position) {
        // Example with counts [3, 2] and position 4: 4 ≥ 3 leaves 1, and 1 < 2 gives {1, 1}. Any
        // position past the total throws.
        for (int i = 0; i < adapters.length; i++) {
            int count = adapters[i].getItemCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[0] * TYPES + TYPES / 2 + adapters[at[0]].getItemViewType(at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = Math.floorDiv(viewType, TYPES);
        // The same 1000*index + 500 offset is removed, so the child sees its own inner type.
        return adapters[index].onCreateViewHolder(parent, viewType - index * TYPES - TYPES / 2);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        // The holder was made by adapter at[0], because its view type encodes that index, so the
        // unchecked call matches.
        adapters[at[0]].onBindViewHolder(holder, at[1]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The holder reports the merged type, not the child's inner one, including inside the
        // child's callback. INVALID_TYPE is skipped because no index can be decoded from it.
        int type = holder.getItemViewType();
        if (type != RecyclerView.INVALID_TYPE) {
            adapters[Math.floorDiv(type, TYPES)].onViewAttachedToWindow(holder);
        }
    }

    /** Tells the adapters that can be cleared to clear. */
    public void clear() {
        // Adapters that do not implement Call are left untouched.
        for (RecyclerView.Adapter adapter : adapters) {
            if (adapter instanceof Call) {
                ((Call) adapter).clear();
            }
        }
    }
}
