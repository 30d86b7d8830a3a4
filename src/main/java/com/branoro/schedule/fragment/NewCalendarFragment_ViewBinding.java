/*
 * Binds the new calendar screen. The constructor looks up four views by id: a RecyclerView list, a
 * header TextView, a CalendarDateView and an emptyView TextView. unbind() nulls all four, once.
 */
package com.branoro.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.widget.calendarexaple.CalendarDateView;
import com.branoro.schedule.R;

/**
 * Finds the views of NewCalendarFragment by id and clears them again on unbind.
 */
public class NewCalendarFragment_ViewBinding implements Unbinder {
  private NewCalendarFragment target;

  @UiThread
  public NewCalendarFragment_ViewBinding(NewCalendarFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    // CalendarDateView is the module's own widget class. The layout must declare that class, or a
    // subclass of it, at R.id.calendarDateView, or the type check throws.
    target.calendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'calendarDateView'", CalendarDateView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind() fails on the null check above.
    this.target = null;

    target.list = null;
    target.header = null;
    target.calendarDateView = null;
    target.emptyView = null;
  }
}
