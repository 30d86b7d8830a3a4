/*
 * Butter Knife binding for RoamingDateActivity. It assigns the day-name header row and the
 * calendar picker from a root view and nulls them again on unbind(). The one-argument constructor
 * uses the activity's own window as that root.
 */
package com.drarezo.session.roaming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.squareup.timessquare.CalendarPickerView;

import com.branoro.connect.R;

/**
 * Binds the views of a RoamingDateActivity by id and clears them again on unbind.
 */
public class RoamingDateActivity_ViewBinding implements Unbinder {
  private RoamingDateActivity target;

  @UiThread
  public RoamingDateActivity_ViewBinding(RoamingDateActivity target) {
    // The root is the window's decor view, so the activity's content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoamingDateActivity_ViewBinding(final RoamingDateActivity target, View source) {
    this.target = target;

    // Both lookups are required and typed; a missing id or a wrong class throws
    // IllegalStateException naming the field.
    target.dayNamesHeaderRow = Utils.findRequiredViewAsType(source, R.id.day_names_header_row, "field 'dayNamesHeaderRow'", LinearLayout.class);
    target.datePickerView = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'datePickerView'", CalendarPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoamingDateActivity target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from referencing views once unbound.
    target.dayNamesHeaderRow = null;
    target.datePickerView = null;
  }
}
