package com.branoro.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The footer row of a list. */
public class FooterHolder extends RecyclerView.ViewHolder {

    public FooterHolder(View itemView) {
        super(itemView);
    }
}
