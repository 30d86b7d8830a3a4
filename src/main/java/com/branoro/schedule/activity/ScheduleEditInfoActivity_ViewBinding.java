/*
 * Binds the two container views of ScheduleEditInfoActivity from a source view and clears them
 * again on unbind. Utils.findRequiredView throws when an id is missing from the source, so the
 * activity's layout must already be set. unbind may run only once, because a second call finds
 * target null and throws.
 */
package com.branoro.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of ScheduleEditInfoActivity by id and clears them again on unbind.
 */
public class ScheduleEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ScheduleEditInfoActivity target;

  @UiThread
  public ScheduleEditInfoActivity_ViewBinding(ScheduleEditInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleEditInfoActivity_ViewBinding(ScheduleEditInfoActivity target, View source) {
    this.target = target;

    target.container_schedule_info = Utils.findRequiredView(source, R.id.container_schedule_info, "field 'container_schedule_info'");
    target.container_schedule_edit = Utils.findRequiredView(source, R.id.container_schedule_edit, "field 'container_schedule_edit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleEditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the activity.
    this.target = null;

    target.container_schedule_info = null;
    target.container_schedule_edit = null;
  }
}
