/*
 * Binds ScheduleListActivity's list container by id and clears it on unbind; a second unbind
 * throws because the target is already gone.
 */
package com.branoro.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of ScheduleListActivity by id and clears them again on unbind.
 */
public class ScheduleListActivity_ViewBinding implements Unbinder {
  private ScheduleListActivity target;

  @UiThread
  public ScheduleListActivity_ViewBinding(ScheduleListActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleListActivity_ViewBinding(ScheduleListActivity target, View source) {
    this.target = target;

    target.container_list = Utils.findRequiredView(source, R.id.container_list, "field 'container_list'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the check above.
    this.target = null;

    target.container_list = null;
  }
}
