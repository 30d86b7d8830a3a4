/*
 * Combines one header row with any number of other adapters into a single MergeAdapter list. Both
 * constructors build a HeaderViewAdapter, put it first in the array handed to the superclass, and
 * then read it back from index 0 so that visibility and click handling can be reached later. The
 * header holds zero or one item: hiding or showing it changes its item count and sends a remove or
 * insert notice at its own position 0. clear() from MergeAdapter.Call hides the header instead of
 * dropping data.
 */
package com.branoro.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.widget.adapter.MergeAdapter;

public class HeaderAdapter extends MergeAdapter {

    /**
     * The header sub-adapter from slot 0 of the merged array; setVisible and getHeaderViewAdapter
     * both go through it.
     */
    private HeaderViewAdapter mHeaderViewAdapter;

    public HeaderAdapter(@LayoutRes int layout, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new HeaderViewAdapter(layout)));
        // Reading slot 0 works because mergeAdapters always places the header there, ahead of the
        // caller's adapters.
        mHeaderViewAdapter = (HeaderViewAdapter) getAdapters()[0];
    }

    public HeaderAdapter(View view, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new HeaderViewAdapter(view)));
        mHeaderViewAdapter = (HeaderViewAdapter) getAdapters()[0];
    }

    public void setVisible(boolean visible) {
        mHeaderViewAdapter.setVisible(visible);
    }

    public HeaderViewAdapter getHeaderViewAdapter() {
        return mHeaderViewAdapter;
    }

    /**
     * Returns a new array one longer than the input, with the header first and the given adapters
     * after it in their order. For example, two adapters A and B give [header, A, B]; with no
     * adapters the result is just [header].
     */
    private static RecyclerView.Adapter<?>[] mergeAdapters(RecyclerView.Adapter<?>[] adapters, RecyclerView.Adapter<?> headerViewAdapter) {
        RecyclerView.Adapter<?>[] r = new RecyclerView.Adapter[adapters.length + 1];
        r[0] = headerViewAdapter;
        System.arraycopy(adapters, 0, r, 1, adapters.length);
        return r;
    }

    /**
     * A single-item adapter whose view is either inflated from a layout resource or supplied as a
     * ready View, depending on the constructor used.
     */
    public static class HeaderViewAdapter extends RecyclerView.Adapter<HeaderViewAdapter.ViewHolder> implements MergeAdapter.Call {
        /**
         * Set to -1 when the View constructor is used; it is only read when header is null.
         */
        private int layoutRes = -1;
        private boolean mVisible = true;
        private OnItemClickListener mOnItemClickListener;
        private View header;

        public HeaderViewAdapter(@LayoutRes int layout) {
            this.layoutRes = layout;
        }

        public HeaderViewAdapter(View view) {
            this.header = view;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // A supplied header View takes priority, so in that case the same instance is returned
            // for every holder created; otherwise the layout is inflated without being attached to
            // the parent.
            View view = header != null ? header : LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
            int visibility = mVisible ? View.VISIBLE : View.INVISIBLE;
            viewHolder.itemView.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(viewHolder.itemView, visibility);
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // The null check is repeated at click time because the listener can be
                    // replaced with null after the click handler has been set.
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(viewHolder.itemView);
                });
            }
        }

        public View getHeader() {
            return header;
        }

        @Override
        public int getItemCount() {
            return mVisible ? 1 : 0;
        }

        /**
         * Only an actual change of state is reported. For example, going from visible to hidden
         * drops the item count from 1 to 0 and notifies removal of item 0; calling the method
         * again with false does nothing.
         */
        public void setVisible(boolean visible) {
            if (mVisible != visible) {
                mVisible = visible;

                if (mVisible) notifyItemInserted(0);
                else notifyItemRemoved(0);
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void clear() {
            setVisible(false);
        }

        @Override
        public long getItemId(int position) {
            // The single header row always reports the same fixed id.
            return Integer.MAX_VALUE;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
