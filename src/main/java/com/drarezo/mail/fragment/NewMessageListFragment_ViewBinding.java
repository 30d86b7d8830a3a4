/*
 * Binds the message list fragment's pull-to-refresh layout and recycler view by id, and clears
 * both in unbind, which may run only once.
 */
package com.drarezo.mail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewMessageListFragment_ViewBinding implements Unbinder {
  private NewMessageListFragment target;

  @UiThread
  public NewMessageListFragment_ViewBinding(NewMessageListFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, so the inflated layout
    // must include pull_refresh_layout and recycle_view.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageListFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
