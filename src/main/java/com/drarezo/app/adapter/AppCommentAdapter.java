/*
 * Shows an app's comments, each with name, stars, text and date. In showAll mode, a total above
 * zero adds a first row showing that count, which shifts every position by one; each lookup
 * therefore goes through hasTotal. setList replaces the comments, addList appends a further page,
 * and setTotal sets the count. Each of these redraws the whole list.
 */
package com.drarezo.app.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarezo.mam.model.Comment;
import com.branoro.connect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Users' comments on an app: name, stars, text and date. The full list (showAll) starts with a
 * row that tells how many comments there are.
 */
public class AppCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TOTAL = 0;
    private static final int TYPE_COMMENT = 1;

    private final boolean showAll;
    private final List<Comment> list = new ArrayList<>();
    private int total;

    public AppCommentAdapter() {
        this(false);
    }

    public AppCommentAdapter(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * A null list just empties the adapter.
     */
    public void setList(List<Comment> comments) {
        list.clear();
        if (comments != null) list.addAll(comments);
        notifyDataSetChanged();
    }

    public void addList(List<Comment> comments) {
        if (comments == null) return;
        list.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * The header row appears or disappears with this value, so the whole list is refreshed.
     */
    public void setTotal(int total) {
        this.total = total;
        notifyDataSetChanged();
    }

    private boolean hasTotal() {
        return showAll && total > 0;
    }

    @Override
    public int getItemCount() {
        // For example, showAll with a total of 12 and 10 comments loaded gives 11 rows.
        return list.size() + (hasTotal() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasTotal() && position == 0 ? TYPE_TOTAL : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == TYPE_TOTAL ? R.layout.view_adapter_app_comment_total : R.layout.view_adapter_app_comment;
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. Its views are looked up
        // again on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_TOTAL) {
            ((TextView) view.findViewById(R.id.title)).setText(view.getContext().getString(R.string.p_app_comment_total, total));
            return;
        }
        // Skips the header row when it is shown: with it, position 3 shows list.get(2).
        Comment comment = list.get(position - (hasTotal() ? 1 : 0));
        ((TextView) view.findViewById(R.id.name)).setText(comment.getUserName());
        ((RatingBar) view.findViewById(R.id.score_bar)).setRating(comment.getScore());
        ((TextView) view.findViewById(R.id.content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.date)).setText(comment.getCreateTime());
    }
}
