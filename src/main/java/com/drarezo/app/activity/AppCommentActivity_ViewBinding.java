/*
 * Sets AppCommentActivity's pull-to-refresh list from its layout, and clears it again in unbind.
 */
package com.drarezo.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

/**
 * Binds the views of AppCommentActivity; unbind clears them.
 */
public class AppCommentActivity_ViewBinding implements Unbinder {
  private AppCommentActivity target;

  @UiThread
  public AppCommentActivity_ViewBinding(AppCommentActivity target) {
    // Looks the view up under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppCommentActivity_ViewBinding(AppCommentActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a PullToRefreshRecyclerView.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCommentActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
