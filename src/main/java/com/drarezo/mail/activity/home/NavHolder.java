/*
 * Holds one navigation row's icon, folder name and count views, looks each up once by id when the
 * row is created, and hands the icon to the tree base class through getIconView.
 */
package com.drarezo.mail.activity.home;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.drarezo.mail.R;
import com.drarezo.mail.view.tree.ListTreeViewHolder;

public class NavHolder extends ListTreeViewHolder {
    public AppCompatImageView navIcon;
    public AppCompatTextView navName;
    public AppCompatTextView navNum;

    public NavHolder(View itemView) {
        super(itemView);
        this.navIcon = itemView.findViewById(R.id.nav_icon);
        this.navName = itemView.findViewById(R.id.nav_name);
        this.navNum = itemView.findViewById(R.id.nav_num);
    }

    @Override
    public AppCompatImageView getIconView() {
        return navIcon;
    }
}
