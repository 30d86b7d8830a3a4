package com.drarezo.search.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.search.SearchEnv;
import com.branoro.connect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one kind of search. Made without a list it is the short form that the "all" tab
 * stacks: a title row over the results and a "view more" row under them, which opens the kind's
 * own tab. Rows: title (view type 0), result (1), footer (2).
 */
public abstract class BaseSearchAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    protected final SearchEnv env;
    protected OnItemClickListener<T> mOnItemClickListener;
    /** Whether a title row heads the results. */
    protected boolean showHeader;
    /** Whether a "view more" row ends the results. */
    protected boolean showFooter;
    private final List<T> data;
    private String keyword;

    public BaseSearchAdapter(@Nullable List<T> data, @NonNull SearchEnv env) {
        this.env = env;
        this.data = data != null ? data : new ArrayList<>();
        showHeader = showFooter = data == null;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public T getItem(int position) {
        return data.get(position - (hasTitle() ? 1 : 0));
    }

    public void addData(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> items) {
        List<T> copy = items == null ? new ArrayList<>() : new ArrayList<>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private boolean hasTitle() {
        return showHeader && !data.isEmpty();
    }

    private boolean hasFooter() {
        return showFooter && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasTitle() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasTitle() && position == 0) return TYPE_TITLE;
        if (hasFooter() && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.p_search_recycler_item_title, parent, false));
        }
        return new FooterHolder(inflater.inflate(R.layout.p_search_recycler_item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            onBindTitleHolder((TitleHolder) holder, position);
        } else if (holder instanceof FooterHolder) {
            onBindFooterHolder((FooterHolder) holder, position);
        } else {
            onBindItemHolder((ItemHolder) holder, position);
        }
    }

    protected void onBindTitleHolder(@NonNull TitleHolder holder, int position) {
    }

    /** The footer opens the kind's own tab. */
    protected void onBindFooterHolder(@NonNull FooterHolder holder, int position) {
        holder.description.setText(R.string.p_search_view_more);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onFooterClick();
        });
    }

    protected abstract void onBindItemHolder(@NonNull ItemHolder holder, int position);

    /** The row of one result. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public final TextView description;

        public FooterHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.description);
        }
    }

    public interface OnItemClickListener<T> {
        /** A result was opened (not in select mode). */
        void onItemClick(ItemHolder holder, T item);

        /** A result was picked in single select mode. */
        void onItemSelect(ItemHolder holder, SelectedItem item);

        /** A result was checked or unchecked in multiple select mode. */
        default void onCheckChange(ItemHolder holder, SelectedItem item, boolean isChecked) {
        }

        /** "View more" under the short form. */
        default void onFooterClick() {
        }
    }
}
