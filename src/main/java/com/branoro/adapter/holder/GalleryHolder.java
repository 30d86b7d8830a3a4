package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.branoro.connect.R;

/** A cell of the gallery grid: the picture, a mask while picked, and the pick box. */
public class GalleryHolder extends RecyclerView.ViewHolder {

    public final ImageView photo_item;
    public final View photo_mask;
    public final CheckBox photo_check;

    public GalleryHolder(View itemView) {
        super(itemView);
        photo_item = itemView.findViewById(R.id.photo_item);
        photo_mask = itemView.findViewById(R.id.photo_mask);
        photo_check = itemView.findViewById(R.id.photo_check);
    }
}
