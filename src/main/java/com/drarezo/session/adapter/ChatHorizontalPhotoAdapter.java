/*
 * Shows the rows of a media cursor as a horizontal strip of thumbnails, each with a check box and,
 * for videos, a duration label. Ticked items are kept in a list in the order they were ticked.
 * Rows are read from the cursor on each bind and turned into GalleryModel values, and ticks are
 * matched against the list by equality of those values. swapCursor replaces the data and closes
 * the old cursor, reset and replaceAll rewrite the selection, and the listener hears both taps and
 * tick changes.
 */
package com.drarezo.session.adapter;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarezo.session.model.GalleryModel;
import com.drarezo.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of recent pictures and videos under the chat input: a tap opens the preview, the box
 * ticks the item, up to the set maximum, in the order ticked.
 */
public class ChatHorizontalPhotoAdapter extends RecyclerView.Adapter<ChatHorizontalPhotoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, GalleryModel model);

        void onCheckChange(ViewHolder holder, GalleryModel model, boolean isChecked);
    }

    /**
     * Owned by the adapter once passed in: swapCursor closes whichever cursor it replaces.
     */
    private Cursor cursor;
    /**
     * Holds the ticked items in tick order. getSelectImageList hands out a copy, so changing the
     * returned list leaves the selection alone.
     */
    private final ArrayList<GalleryModel> selected = new ArrayList<>();
    /**
     * There is no cap until setMaxSelectedCount is called.
     */
    private int maxSelectedCount = Integer.MAX_VALUE;
    private OnItemClickListener listener;

    public ChatHorizontalPhotoAdapter(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor newCursor) {
        // Swapping in the same cursor returns early, so the cursor in use is never closed by
        // itself.
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // The new cursor is in place before the old one closes; getItemCount treats a null or
        // closed cursor as zero rows.
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }

    public ArrayList<GalleryModel> getSelectImageList() {
        return new ArrayList<>(selected);
    }

    public int getSelectCount() {
        return selected.size();
    }

    public void reset() {
        selected.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<GalleryModel> list) {
        selected.clear();
        if (list != null) {
            selected.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the single shared cursor, so each call changes its position, and the model is built
     * from the row at that position.
     */
    private GalleryModel getItem(int position) {
        cursor.moveToPosition(position);
        return GalleryModel.valueOf(cursor);
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as empty instead of throwing on getCount.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GalleryModel model = getItem(position);
        Glide.with(holder.image).load(new File(model.path)).into(holder.image);
        // The duration is in milliseconds, so 75000 becomes 75 seconds and shows as 01:15.
        // Pictures get an empty label so that a recycled holder loses an earlier video's time.
        holder.duration.setText(model.isVideo() ? DateUtils.formatElapsedTime(model.duration / 1000) : "");
        // The old listener is removed before setChecked; otherwise restoring a recycled box would
        // fire the previous item's listener and change the selection.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(selected.contains(model));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            // A tick for a model that is already in the list is not added twice.
            if (isChecked && !selected.contains(model)) {
                // At the cap a new tick is undone at once. The setChecked(false) re-enters this
                // listener with isChecked false, which removes nothing because the model was never
                // added, and the listener is told false.
                if (selected.size() >= maxSelectedCount) {
                    button.setChecked(false);
                    return;
                }
                selected.add(model);
            } else if (!isChecked) {
                selected.remove(model);
            }
            if (listener != null) {
                listener.onCheckChange(holder, model, isChecked);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder, model);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final CheckBox check;
        public final TextView duration;

        ViewHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout root = (FrameLayout) itemView;
            // Before the parent is laid out its height is 0, so a 160 dp row is used instead; each
            // thumbnail is at least half the row height wide.
            int height = parent.getHeight() > 0 ? parent.getHeight() : SizeUtils.dp2px(parent.getContext(), 160);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            image.setMinimumWidth(height / 2);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(parent.getContext());
            root.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            duration = new TextView(parent.getContext());
            duration.setTextColor(0xFFFFFFFF);
            root.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }
    }
}
