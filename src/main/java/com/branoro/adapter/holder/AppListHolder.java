/*
 * Looks up each view of a row once, when the holder is created. Binding a row then only reads
 * these final fields instead of searching the view tree again.
 */
package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.commonui.widget.ProgressButton2;
import com.branoro.connect.R;

/** A row of the app store list: icon, name, size, description, new-version mark and its button. */
public class AppListHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView appname;
    public final TextView appsize;
    public final TextView appDesc;
    public final View newVersion;
    /**
     * The ProgressButton2 type is taken from the field, so a different view under this id fails
     * here with a cast error.
     */
    public final ProgressButton2 button;

    public AppListHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.app_list_icon);
        appname = itemView.findViewById(R.id.app_name);
        appsize = itemView.findViewById(R.id.app_list_size);
        appDesc = itemView.findViewById(R.id.app_list_desc);
        newVersion = itemView.findViewById(R.id.app_list_new_version);
        button = itemView.findViewById(R.id.button);
    }
}
