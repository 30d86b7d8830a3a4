/*
 * Shows gallery images in a RecyclerView, one cell per GalleryInfo, loading each with Glide from
 * the local file path in getData. Items held in the selection list get a mask and a checked box.
 * setData replaces the items, getSelectItem exposes the selection list itself, and clicks go
 * through GalleryGridAdapter$2 to the OnItemClickListener.
 */
package com.branoro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.drarezo.util.ScreenUtils;
import com.branoro.adapter.holder.GalleryHolder;
import com.branoro.glide.GlideApp;
import com.branoro.model.GalleryInfo;
import com.branoro.utils.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryGridAdapter extends RecyclerView.Adapter<GalleryHolder> {
    Context context;
    LayoutInflater inflater;
    OnItemClickListener mOnItemClickListener;
    private ArrayList<GalleryInfo> selectItem;
    private ArrayList<GalleryInfo> mDatas;
    /**
     * A third of the screen width in pixels, e.g. a width of 1080 gives 360; it is passed to
     * BitmapUtil.calcGalleryImageSize for each bound item.
     */
    private int sideLength;


    public GalleryGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectItem = new ArrayList<>();
        mDatas = new ArrayList<>();
        sideLength = ScreenUtils.getScreenWidth(context) / 3;
    }

    public void setData(List<GalleryInfo> list) {
        // A null list leaves the current items in place; otherwise the elements are copied, so
        // later changes to the caller's list are not seen here.
        if (list != null) {
            mDatas.clear();
            mDatas.addAll(list);
        }
    }

    /**
     * Returns the live list, so adding or removing items changes what the next bind shows as
     * selected.
     */
    public ArrayList<GalleryInfo> getSelectItem() {
        return selectItem;
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryHolder(inflater.inflate(com.branoro.connect.R.layout.view_chat_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryHolder holder, int position) {
        // Entries may be null; a null entry keeps whatever the recycled holder last showed but
        // still gets a click listener.
        GalleryInfo info = mDatas.get(position);
        if (info != null) {
            String url = info.getData();
            BitmapUtil.calcGalleryImageSize(url, sideLength);
            // The image is loaded from a local file path taken from the item's data.
            // The target belongs to the cell's image view, so binding the holder again cancels
            // its earlier load before a late result can land on it.
            GlideApp.with(context).load(new File(url)).fitCenter().into(new DrawableImageViewTarget(holder.photo_item) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.photo_item.setImageDrawable(resource);
                }
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // Shows a downloading icon while the file is read, and the failed icon below
                    // if the load fails.
                    holder.photo_item.setImageResource(com.branoro.wrap.R.drawable.mc_file_downloading);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    holder.photo_item.setImageResource(com.branoro.wrap.R.drawable.mc_file_download_failed);

                }
            });
            // Selection is matched with contains, so it depends on GalleryInfo's equals.
            boolean selected = selectItem.contains(info);
            int maskVisibility = selected ? View.VISIBLE : View.GONE;
            holder.photo_mask.setVisibility(maskVisibility);
            VdsAgent.onSetViewVisibility(holder.photo_mask, maskVisibility);
            holder.photo_check.setChecked(selected);
        }
        // A fresh listener carrying this position's item replaces the one from any earlier bind.
        holder.itemView.setOnClickListener(new GalleryGridAdapter$2(this, info));
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onViewRecycled(GalleryHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface OnItemClickListener {
        void onItemClick(GalleryInfo item);
    }

}
