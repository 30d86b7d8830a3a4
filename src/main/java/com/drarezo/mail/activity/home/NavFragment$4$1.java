/*
 * Plain view holder for one account row of the NavFragment$4 adapter; it keeps no view references
 * of its own.
 */
package com.drarezo.mail.activity.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class NavFragment$4$1 extends RecyclerView.ViewHolder {
    final NavFragment$4 adapter;
    NavFragment$4$1(NavFragment$4 adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
