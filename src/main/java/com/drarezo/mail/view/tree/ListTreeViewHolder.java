/*
 * Base ViewHolder for tree-list rows: subclasses supply the icon view, and the public headSpace
 * and containerView fields are not set here, so they start null.
 */
package com.drarezo.mail.view.tree;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

public abstract class ListTreeViewHolder extends RecyclerView.ViewHolder {

    public ListTreeViewHolder(View itemView) {
        super(itemView);
    }

    public Space headSpace;
    public ViewGroup containerView;

    public abstract AppCompatImageView getIconView();

}
