/*
 * Binds the fragment's ListView and its empty_tv view in the constructor and nulls both in
 * unbind(). A second unbind() throws.
 */
package com.branoro.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of ListFragment by id and clears them again on unbind.
 */
public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  @UiThread
  public ListFragment_ViewBinding(ListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // empty_tv is fetched as a plain View with no class check, so any widget type in the layout
    // satisfies it; only a missing id throws.
    target.empty_tv = Utils.findRequiredView(source, R.id.empty_tv, "field 'empty_tv'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.empty_tv = null;
  }
}
