/*
 * Butter Knife binding for SessionFragment. It assigns the fragment's RecyclerView and its
 * pull-to-refresh layout from the given root. unbind() nulls both fields and drops the fragment
 * reference.
 */
package com.drarezo.session.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.drarezo.session.widget.SessionRefreshLayout;

import com.branoro.connect.R;

/**
 * Binds the views of a SessionFragment by id and clears them again on unbind.
 */
public class SessionFragment_ViewBinding implements Unbinder {
  private SessionFragment target;

  @UiThread
  public SessionFragment_ViewBinding(final SessionFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a view of another class throws
    // IllegalStateException naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'refreshLayout'", SessionRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionFragment target = this.target;
    // A second unbind() throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
