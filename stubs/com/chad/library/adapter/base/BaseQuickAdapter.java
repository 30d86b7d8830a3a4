/* Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (published on jitpack only): the members the app calls. */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: each item is a row of one layout filled by convert, with
 * an optional header above the items and an empty view shown when there are none.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data;
    private RecyclerView recyclerView;
    private FrameLayout headerLayout;
    private int emptyLayoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Taking a layout id here needs no bound RecyclerView in this stub, while the library throws
     * unless bindToRecyclerView was called first.
     */
    public void setEmptyView(@LayoutRes int layoutResId) {
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    public int setHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new FrameLayout(header.getContext());
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.removeAllViews();
        if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
        return 0;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyLayoutResId != 0;
    }

    @Override
    public int getItemCount() {
        // When the list is empty and an empty layout is set, the header row is still counted here
        // next to the empty view, while the library shows the header together with the empty view
        // only after setHeaderAndEmpty(true).
        return getHeaderLayoutCount() + (showEmpty() ? 1 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) return HEADER_VIEW;
        return showEmpty() ? EMPTY_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            view = headerLayout;
        } else if (viewType == EMPTY_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResId, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (getItemViewType(position) == 0) convert(holder, getItem(position - getHeaderLayoutCount()));
    }
}
