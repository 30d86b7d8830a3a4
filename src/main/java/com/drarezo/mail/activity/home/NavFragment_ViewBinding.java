/*
 * Connects a NavFragment's view fields to the views of its inflated layout using ButterKnife. The
 * constructor looks up each view by id and assigns it to its field, and unbind later sets those
 * fields to null. The two calls must be paired once per view.
 */
package com.drarezo.mail.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class NavFragment_ViewBinding implements Unbinder {
    private NavFragment target;

    @UiThread
    public NavFragment_ViewBinding(NavFragment target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing or the view has the wrong type, so the
        // layout must contain all five ids.
        target.navMailTV = Utils.findRequiredViewAsType(source, R.id.nav_mail, "field 'navMailTV'", AppCompatTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.nav_account_manage = Utils.findRequiredView(source, R.id.nav_account_manage, "field 'nav_account_manage'");
        target.nav_top_layout = Utils.findRequiredView(source, R.id.nav_top_layout, "field 'nav_top_layout'");
        target.nav_account_drop_down = Utils.findRequiredViewAsType(source, R.id.nav_account_drop_down, "field 'nav_account_drop_down'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavFragment target = this.target;
        if (target == null) {
            // A second unbind call fails here, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.navMailTV = null;
        target.mRecyclerView = null;
        target.nav_account_manage = null;
        target.nav_top_layout = null;
        target.nav_account_drop_down = null;
    }
}
