/*
 * Holds the picture, mask overlay and check box of one picture cell, looked up once when the
 * holder is made.
 */
package com.branoro.filepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.branoro.connect.R;

/** A picture cell of the picture category. */
public class GalleryHolder extends RecyclerView.ViewHolder {
    public final ImageView file_picker_item_iv;
    public final View file_picker_item_mask;
    public final CheckBox file_picker_item_check;

    public GalleryHolder(View itemView) {
        super(itemView);
        // Each id must exist in the cell layout, or its field is null.
        file_picker_item_iv = itemView.findViewById(R.id.file_picker_item_iv);
        file_picker_item_mask = itemView.findViewById(R.id.file_picker_item_mask);
        file_picker_item_check = itemView.findViewById(R.id.file_picker_item_check);
    }
}
