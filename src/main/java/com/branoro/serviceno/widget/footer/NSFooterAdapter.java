/*
 * Appends one footer row, optionally followed by filler rows, after the items of the RecyclerView
 * adapters merged by NSMergeAdapter. Each constructor places a FooterViewAdapter last in the
 * merged array and keeps a reference to it, and the public setters forward to it. While visible,
 * FooterViewAdapter reports fillCount + 1 rows. Position 0 is the footer view, bound with a
 * FooterClickListener and an optional bind callback. Later positions are Space views set to GONE.
 */
package com.branoro.serviceno.widget.footer;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class NSFooterAdapter extends NSMergeAdapter {
    private FooterViewAdapter mViewAdapter;

    public NSFooterAdapter(@LayoutRes int footerLayoutRes, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new FooterViewAdapter(footerLayoutRes)));
        RecyclerView.Adapter<?>[] cs = getAdapters();
        // The cast expects the merged adapters to keep the order mergeAdapters built, with the
        // footer last.
        mViewAdapter = (FooterViewAdapter) cs[cs.length - 1];
    }

    public NSFooterAdapter(View header, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new FooterViewAdapter(header)));
        RecyclerView.Adapter<?>[] cs = getAdapters();
        mViewAdapter = (FooterViewAdapter) cs[cs.length - 1];
    }

    /**
     * Returns a new array one longer than adapters, with the footer at the end. For example, two
     * adapters fill indices 0 and 1 and the footer goes at index 2. Empty varargs give just the
     * footer.
     */
    private static RecyclerView.Adapter<?>[] mergeAdapters(
            RecyclerView.Adapter<?>[] adapters, RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?>[] nas = new RecyclerView.Adapter<?>[adapters.length + 1];
        System.arraycopy(adapters, 0, nas, 0, adapters.length);
        nas[adapters.length] = adapter;
        return nas;
    }

    public void setOnAddListener(final OnItemClickListener onAddListener) {
        mViewAdapter.setOnItemClickListener(onAddListener);
    }

    public void setVisible(boolean visible) {
        mViewAdapter.setVisible(visible);
    }

    public void setFillCount(int count) {
        mViewAdapter.setFillCount(count);
    }

    public void setOnBindFooterListener(OnBindFooterListener onBindFooterListener) {
        mViewAdapter.setOnBindFooterListener(onBindFooterListener);
    }

    public static class FooterViewAdapter extends RecyclerView.Adapter<NSFooterHolder> implements NSMergeAdapter.Call {
        private View header;
        private static final int TYPE_PLACEHOLDER = -1;
        private static final int TYPE_FOOTER = 1;
        private int mFooterLayoutRes = -1;
        private boolean mVisible = true;
        /**
         * Left package-private so FooterClickListener can read the listener at click time.
         */
        OnItemClickListener mOnItemClickListener;
        private OnBindFooterListener mOnBindFooterListener;

        private int fillCount;

        public FooterViewAdapter(@LayoutRes int footerLayoutRes) {
            this.mFooterLayoutRes = footerLayoutRes;
            setHasStableIds(true);
        }

        public FooterViewAdapter(View header) {
            this.header = header;
        }

        @Override
        public void clear() {
            // Clearing only hides the footer, so getItemCount returns 0 while the listeners and
            // fill count are kept.
            setVisible(false);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the footer and every later position is a filler. With fillCount 2, the
            // types are footer, placeholder, placeholder.
            return position > 0 ? TYPE_PLACEHOLDER : TYPE_FOOTER;
        }

        @Override
        public NSFooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If it is a filling Footer, feed it a Space item instead

            if (viewType == TYPE_PLACEHOLDER)
                return new NSFooterHolder(new Space(parent.getContext()));

            // A view passed to the constructor is reused as is. Otherwise the layout resource is
            // inflated against the parent without attaching it.
            return new NSFooterHolder(header == null ?
                    LayoutInflater.from(parent.getContext()).inflate(mFooterLayoutRes, parent, false) : header);
        }

        @Override
        public void onBindViewHolder(NSFooterHolder holder, int position) {

            // The footer is made visible and gets a fresh click listener on every bind. Filler
            // rows are set to GONE, so they take no layout space.
            if (position == 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                holder.itemView.setOnClickListener(new FooterClickListener(this, holder));
                if (mOnBindFooterListener != null)
                    mOnBindFooterListener.onBind(holder.itemView);
            } else {
                holder.itemView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.GONE);
            }
        }

        public void setVisible(boolean visible) {
            // Notifies only on a real change, so repeated calls with the same value cause no
            // rebind.
            if (mVisible != visible) {
                mVisible = visible;
                notifyDataSetChanged();
            }
        }

        public void setFillCount(int fillCount) {
            // Notifies even when the count is unchanged.
            this.fillCount = fillCount;
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(NSFooterHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public int getItemCount() {
            // A hidden footer contributes no rows at all, not even fillers. A visible one with
            // fillCount 3 gives 4 rows.
            return mVisible ? fillCount + 1 : 0;
        }

        @Override
        public long getItemId(int position) {
            return Integer.MIN_VALUE;
        }

        public void setOnItemClickListener(OnItemClickListener onAddListener) {
            this.mOnItemClickListener = onAddListener;
        }

        public void setOnBindFooterListener(OnBindFooterListener onBindFooterListener) {
            this.mOnBindFooterListener = onBindFooterListener;
        }
    }

    public interface OnBindFooterListener {
        void onBind(View itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
