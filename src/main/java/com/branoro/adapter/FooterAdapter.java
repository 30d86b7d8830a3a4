/*
 * Appends one footer row, optionally followed by blank placeholder rows, after the rows of the
 * given RecyclerView adapters. Each constructor builds the adapter array with the footer adapter
 * last and passes it to MergeAdapter. It keeps a reference to that footer adapter so the public
 * setters can forward visibility, fill count and listeners to it. FooterViewAdapter reports 1 +
 * fillCount items while visible and none while hidden; position 0 is the footer and later
 * positions are placeholders. Clicking the footer reaches the OnItemClickListener through
 * FooterAdapter$FooterViewAdapter$1.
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
import com.branoro.adapter.holder.FooterHolder;
import com.branoro.connect.R;

public class FooterAdapter extends MergeAdapter {
    private FooterViewAdapter mViewAdapter;

    public FooterAdapter(@LayoutRes int layoutId, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new FooterViewAdapter(layoutId)));
        RecyclerView.Adapter<?>[] adapterList = getAdapters();
        // Takes the last adapter, which is where mergeAdapters placed the footer adapter; the cast
        // depends on that order.
        mViewAdapter = (FooterViewAdapter) adapterList[adapterList.length - 1];
    }

    public FooterAdapter(View footerView, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new FooterViewAdapter(footerView)));
        RecyclerView.Adapter<?>[] adapterList = getAdapters();
        mViewAdapter = (FooterViewAdapter) adapterList[adapterList.length - 1];
    }

    /**
     * Copies the given adapters into an array one slot longer and puts add in the extra last slot;
     * with no adapters the result holds only add.
     */
    private static RecyclerView.Adapter<?>[] mergeAdapters(RecyclerView.Adapter<?>[] adapters, RecyclerView.Adapter<?> add) {
        RecyclerView.Adapter<?>[] temp = new RecyclerView.Adapter[adapters.length + 1];
        System.arraycopy(adapters, 0, temp, 0, adapters.length);
        temp[adapters.length] = add;
        return temp;
    }

    public void setOnAddListener(OnItemClickListener listener) {
        mViewAdapter.setOnItemClickListener(listener);
    }

    /**
     * 控制footerView是否显示
     */
    public void setVisible(boolean mVisible) {
        mViewAdapter.setVisible(mVisible);
    }

    /**
     * 设置填充 item 个数
     */
    public void setFillCount(int fillCount) {
        mViewAdapter.setFillCount(fillCount);
    }

    public void setOnBindFooterListener(OnBindFooterListener listener) {
        mViewAdapter.setOnBindFooterListener(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View addView);
    }

    public interface OnBindFooterListener {
        void onBind(View footer);
    }

    public static class FooterViewAdapter extends RecyclerView.Adapter<FooterHolder> implements MergeAdapter.Call {
        private static final int TYPE_FOOTER = 1;
        private static final int TYPE_PLACEHOLDER = -1;
        /**
         * Stays -1 when the footer is a supplied view, and in that case onCreateViewHolder never
         * inflates from it.
         */
        private int mFooterLayoutRes = -1;
        private boolean mVisible = true;
        private int fillCount;
        private OnItemClickListener mOnItemClickListener;
        private OnBindFooterListener mOnBindFooterListener;
        private View header;

        static OnItemClickListener getOnItemClickListener(FooterViewAdapter adapter) {
            return adapter.mOnItemClickListener;
        }

        public FooterViewAdapter(@LayoutRes int mFooterLayoutRes) {
            this.mFooterLayoutRes = mFooterLayoutRes;
            // Stable ids are turned on only by this constructor; getItemId returns the same id for
            // every position.
            setHasStableIds(true);
        }

        public FooterViewAdapter(View header) {
            this.header = header;
        }

        @NonNull
        @Override
        public FooterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_PLACEHOLDER) {
                return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_placeholder, parent, false));
            } else {
                // A supplied view is wrapped as it is each time a footer holder is made; otherwise
                // a fresh view is inflated from mFooterLayoutRes.
                return new FooterHolder(header == null ?
                        LayoutInflater.from(parent.getContext()).inflate(mFooterLayoutRes, parent, false) : header);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull FooterHolder holder, int position) {
            // Only position 0 is shown and clickable; placeholders are set to GONE, so they take
            // up no space. Every bind attaches a new click listener that replaces the previous
            // one.
            if (position == 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                holder.itemView.setOnClickListener(new FooterAdapter$FooterViewAdapter$1(this, holder));
                if (mOnBindFooterListener != null) {
                    mOnBindFooterListener.onBind(holder.itemView);
                }
            } else {
                holder.itemView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.GONE);
            }
        }

        @Override
        public long getItemId(int position) {
            return -2147483648L;
        }

        @Override
        public void onViewAttachedToWindow(FooterHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        public void setVisible(boolean mVisible) {
            // Notifies only on a real change, so repeated calls with the same value cost nothing.
            if (this.mVisible != mVisible) {
                this.mVisible = mVisible;
                notifyDataSetChanged();
            }
        }

        public void setFillCount(int fillCount) {
            this.fillCount = fillCount;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: visible with fillCount 2 gives positions 0, 1 and 2 as footer, placeholder
            // and placeholder.
            return position > 0 ? TYPE_PLACEHOLDER : TYPE_FOOTER;
        }

        @Override
        public int getItemCount() {
            // Hidden means zero rows, placeholders included, whatever fillCount is.
            return mVisible ? 1 + fillCount : 0;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setOnBindFooterListener(OnBindFooterListener mOnBindFooterListener) {
            this.mOnBindFooterListener = mOnBindFooterListener;
        }

        @Override
        public void clear() {
            // Clearing only hides the footer; listeners, fill count and the footer view are kept,
            // and setVisible(true) shows it again.
            setVisible(false);
        }
    }
}
