/*
 * Binds a schedule list row's views to its ViewHolder. The constructor looks up five views by id
 * in the row's root view and stores them in the holder's fields, and unbind() sets them back to
 * null. One binding serves one holder, and unbind() works once.
 */
package com.branoro.schedule.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of ScheduleListAdapter's ViewHolder by id and clears them again on unbind.
 */
public class ScheduleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleListAdapter.ViewHolder target;

  @UiThread
  public ScheduleListAdapter$ViewHolder_ViewBinding(ScheduleListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when source has no view with that
    // id or the view is not of the given class. A row layout lacking any of these ids therefore
    // fails here, and the fields after it stay unset.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind() reach the exception above.
    this.target = null;

    target.title = null;
    target.tvAllDay = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.img = null;
  }
}
