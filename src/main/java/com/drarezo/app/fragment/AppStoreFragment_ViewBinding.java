/*
 * Finds AppStoreFragment's refresh layout and empty view in the given root view and stores them in
 * its fields, failing if either required id is missing, and unbind() clears those fields. unbind()
 * works once, because it nulls the target reference and a second call throws
 * IllegalStateException.
 */
package com.drarezo.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.branoro.wrap.R;

public class AppStoreFragment_ViewBinding implements Unbinder {
  private AppStoreFragment target;

  @UiThread
  public AppStoreFragment_ViewBinding(AppStoreFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullToRefreshRecyclerView.class);
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.emptyLayout = null;
  }
}
