/*
 * RecyclerView adapter that shows emoji, emoticons and stickers in a grid of item_sticker cells.
 * getItemCount and onBindViewHolder work together: an emoticon list is padded to 21 cells, with
 * blanks after the data and a delete tile at index 20. Each bound cell is sized and labeled by
 * item kind, and its image comes from a drawable, StickerCore or Glide. Clicks go through
 * ItemClickListener or DeleteClickListener to the shared item listener, and long clicks go to the
 * long-click listener.
 */
package com.drarezo.sticker.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.sticker.R;
import com.drarezo.sticker.core.StickerCore;
import com.drarezo.sticker.emojicon.EmojiconHandler;
import com.drarezo.sticker.emojicon.Emoticon;
import com.drarezo.sticker.emojicon.emoji.Emojicon;
import com.drarezo.sticker.model.Sticker;
import com.drarezo.sticker.model.StickerImageRender;
import com.drarezo.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class StickerAdapter<T extends StickerImageRender> extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public StickerAdapter(@Nullable List<T> data) {
        this.data = data;
    }

    /**
     * Package-private so ItemClickListener and DeleteClickListener can read it at click time.
     */
    OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivStickerImage)
        ImageView stickerImage;
        @BindView(R.id.tvStickerName)
        TextView stickerName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    @Override
    public StickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }

    /**
     * May be null; getItemCount then returns 0, so onBindViewHolder never reads it.
     */
    private List<T> data;

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.ViewHolder holder, int position) {
        // Only emoticon lists get padded past data.size(). With 15 emoticons, positions 15–19 are
        // cleared and 20 is the delete tile. Clearing listeners and the image matters because
        // recycled holders keep old ones. With more than 20 emoticons, position 20 is real data
        // and no delete tile is shown.
        if (position >= data.size()) {
            if (position == 20) {
                holder.stickerImage.setImageResource(R.drawable.selector_ic_sticker_delete);
                holder.itemView.setOnClickListener(new DeleteClickListener(this));
                holder.itemView.setOnLongClickListener(null);
            } else {
                holder.stickerImage.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
            }
            return;
        }
        final T item = data.get(position);
        //是否是emoji和QQface
        if (item instanceof Emojicon || item instanceof EmojiconHandler.QQFace) {
            // Emoji and QQ faces get a 32 dp cell with no name; all other items get 50 dp with
            // their value as label.
            resizeLayoutParams(holder.stickerImage, 32);
            holder.stickerName.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.stickerName, View.GONE);
        } else {
            resizeLayoutParams(holder.stickerImage, 50);
            holder.stickerName.setText(item.value());
            holder.stickerName.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.stickerName, View.VISIBLE);
        }

        // Emoticons load a local drawable directly, stickers are drawn by StickerCore, and every
        // other item goes through Glide with loading and failure placeholders.
        if (item instanceof Emoticon) {
            holder.stickerImage.setImageResource(((Emoticon) item).res());
        } else if (item instanceof Sticker) {
            StickerCore.render(holder.stickerImage, (Sticker) item);
        } else {
            Glide.with(holder.itemView.getContext()).load(item).apply(new RequestOptions().placeholder(R.drawable.sticker_ic_loading).error(R.drawable.sticker_ic_loading_failed)).into(holder.stickerImage);
        }


        // A new listener per bind captures this item, so the click reports what is currently
        // shown.
        holder.itemView.setOnClickListener(new ItemClickListener(this, item));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // Returns false when no long-click listener is set, so the long press is not
                // consumed.
                boolean handled = mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(item);
                NBSActionInstrumentation.onLongClickEventExit();
                return handled;
            }
        });
    }

    private void resizeLayoutParams(View v, int dp) {
        int px = SizeUtils.dp2px(v.getContext(), dp);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Writes layout params only when the size changes, so recycled views that already match
        // skip a relayout.
        if (layoutParams.width != px || layoutParams.height != px) {
            layoutParams.width = px;
            layoutParams.height = px;
            v.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // Only the first item decides padding: an emoticon there fixes the count at 21, whatever
        // data.size() is.
        if (data == null || data.isEmpty()) return 0;
        //add delete icon
        if (data.get(0) instanceof Emoticon) {
            return 21;
        }
        return data.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }


    public interface OnItemClickListener {
        <T> void onItemClick(T item);
    }

    public interface OnItemLongClickListener {
        <T> boolean onItemLongClick(T item);
    }

}
