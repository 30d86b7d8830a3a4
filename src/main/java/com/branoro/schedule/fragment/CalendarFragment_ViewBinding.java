/*
 * Binds four views of the calendar screen into the fragment in the constructor: the week and month
 * ViewPagers, the ListView and the ll group. unbind() nulls them again and may run only once per
 * binding.
 */
package com.branoro.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of CalendarFragment by id and clears them again on unbind.
 */
public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // These ids are numeric literals rather than R.id constants, so they must stay equal to the
    // ids in the inflated layout. Otherwise the lookup throws IllegalStateException naming the
    // field.
    target.mWeekViewPager = Utils.findRequiredViewAsType(source, 2131427672, "field 'mWeekViewPager'", ViewPager.class);
    target.mMonthViewPager = Utils.findRequiredViewAsType(source, 2131427671, "field 'mMonthViewPager'", ViewPager.class);
    target.mListView = Utils.findRequiredViewAsType(source, 2131427489, "field 'mListView'", ListView.class);
    target.ll = Utils.findRequiredViewAsType(source, 2131427494, "field 'll'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind() throw instead of nulling the fields again.
    this.target = null;

    target.mWeekViewPager = null;
    target.mMonthViewPager = null;
    target.mListView = null;
    target.ll = null;
  }
}
