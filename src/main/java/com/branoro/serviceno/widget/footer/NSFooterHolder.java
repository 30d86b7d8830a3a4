package com.branoro.serviceno.widget.footer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of the footer row (or of its blank place-holders). */
public class NSFooterHolder extends RecyclerView.ViewHolder {
    public NSFooterHolder(View itemView) {
        super(itemView);
    }
}
