package com.drarezo.session.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.saicmotor.imap.R;

/**
 * Fills the three view fields of a GroupFragment from its root view and clears them on unbind;
 * each lookup fails if its view id is absent from the layout.
 */
public class GroupFragment_ViewBinding implements Unbinder {
    private GroupFragment target;

    @UiThread
    public GroupFragment_ViewBinding(GroupFragment target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.select_layout = Utils.findRequiredView(source, com.branoro.connect.R.id.select_layout, "field 'select_layout'");
        target.action_delete = Utils.findRequiredViewAsType(source, R.id.action_delete, "field 'action_delete'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because target was set to null
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.select_layout = null;
        target.action_delete = null;
    }
}
