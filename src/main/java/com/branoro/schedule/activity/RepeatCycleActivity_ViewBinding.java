package com.branoro.schedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of RepeatCycleActivity by id and clears them again on unbind.
 */
public class RepeatCycleActivity_ViewBinding implements Unbinder {
  private RepeatCycleActivity target;

  @UiThread
  public RepeatCycleActivity_ViewBinding(RepeatCycleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatCycleActivity_ViewBinding(RepeatCycleActivity target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_custom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tv_custom'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatCycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_day = null;
    target.tv_week = null;
    target.tv_custom = null;
    target.tv_month = null;
  }
}
