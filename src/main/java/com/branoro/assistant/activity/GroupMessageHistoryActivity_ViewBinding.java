/*
 * Binds GroupMessageHistoryActivity's pull-to-refresh list by id from a root view and clears it on
 * unbind. The binding refuses a second unbind.
 */
package com.branoro.assistant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.branoro.connect.R;

/**
 * Binds the views of a GroupMessageHistoryActivity by id and clears them again on unbind.
 */
public class GroupMessageHistoryActivity_ViewBinding implements Unbinder {
  private GroupMessageHistoryActivity target;

  @UiThread
  public GroupMessageHistoryActivity_ViewBinding(GroupMessageHistoryActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMessageHistoryActivity_ViewBinding(final GroupMessageHistoryActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this id or with another view type fails at
    // construction.
    target.pull_to_refresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'pull_to_refresh'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMessageHistoryActivity target = this.target;
    // Clearing the target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pull_to_refresh = null;
  }
}
