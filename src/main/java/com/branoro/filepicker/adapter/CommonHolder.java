/*
 * Holds the icon, name, description and check box views of one file row. They are looked up once,
 * when the holder is made, so binding a row does not search the view tree again.
 */
package com.branoro.filepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.connect.R;

/** A file row of a category list. */
public class CommonHolder extends RecyclerView.ViewHolder {
    public final ImageView file_picker_item_icon;
    public final TextView file_picker_item_name;
    public final TextView file_picker_item_desc;
    public final CheckBox file_picker_item_check;

    public CommonHolder(View itemView) {
        super(itemView);
        // The row layout must contain all four ids; findViewById returns null for any id it lacks.
        file_picker_item_icon = itemView.findViewById(R.id.file_picker_item_icon);
        file_picker_item_name = itemView.findViewById(R.id.file_picker_item_name);
        file_picker_item_desc = itemView.findViewById(R.id.file_picker_item_desc);
        file_picker_item_check = itemView.findViewById(R.id.file_picker_item_check);
    }
}
