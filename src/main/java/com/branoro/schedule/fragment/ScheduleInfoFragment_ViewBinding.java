/*
 * Binds the schedule entry detail screen. The constructor looks up eight views by id into the
 * fragment, and unbind() nulls them. Several field names differ from their ids, so the mapping
 * below, not the names, shows which widget each field gets.
 */
package com.branoro.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of ScheduleInfoFragment by id and clears them again on unbind.
 */
public class ScheduleInfoFragment_ViewBinding implements Unbinder {
  private ScheduleInfoFragment target;

  @UiThread
  public ScheduleInfoFragment_ViewBinding(ScheduleInfoFragment target, View source) {
    this.target = target;

    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.docSubject = Utils.findRequiredViewAsType(source, R.id.docSubject, "field 'docSubject'", TextView.class);
    // The checkbox field takes the view with id iv_vip, and that view must be a CheckBox.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'checkbox'", CheckBox.class);
    target.fdDetails = Utils.findRequiredViewAsType(source, R.id.fdDetails, "field 'fdDetails'", TextView.class);
    target.fdPlace = Utils.findRequiredViewAsType(source, R.id.fdPlace, "field 'fdPlace'", TextView.class);
    // startTimeTv, endTimeTv and rePeatTv use snake_case ids here (start_time_tv, end_time_tv,
    // re_repeat_tv). The same-named fields in the meeting screen's binding use camelCase ids.
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.rePeatTv = Utils.findRequiredViewAsType(source, R.id.re_repeat_tv, "field 'rePeatTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a second unbind() throws instead of repeating.
    this.target = null;

    target.tv_remind = null;
    target.docSubject = null;
    target.checkbox = null;
    target.fdDetails = null;
    target.fdPlace = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.rePeatTv = null;
  }
}
