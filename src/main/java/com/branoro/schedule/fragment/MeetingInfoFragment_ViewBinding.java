/*
 * Binds the meeting detail screen. The constructor fills thirteen fields of the fragment from the
 * inflated view: ten TextViews, one RecyclerView for selected_players and two plain Views.
 * unbind() sets all thirteen back to null. The binding drops its target on unbind(), so it serves
 * one bind and one unbind only.
 */
package com.branoro.schedule.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.schedule.R;

/**
 * Finds the views of MeetingInfoFragment by id and clears them again on unbind.
 */
public class MeetingInfoFragment_ViewBinding implements Unbinder {
  private MeetingInfoFragment target;

  @UiThread
  public MeetingInfoFragment_ViewBinding(MeetingInfoFragment target, View source) {
    this.target = target;

    // Lookups run in order. The first view that is missing or of the wrong type throws
    // IllegalStateException, leaving every field after it unset.
    target.docSubject = Utils.findRequiredViewAsType(source, R.id.docSubject, "field 'docSubject'", TextView.class);
    target.tv_compere = Utils.findRequiredViewAsType(source, R.id.tv_compere, "field 'tv_compere'", TextView.class);
    target.tv_copyTo = Utils.findRequiredViewAsType(source, R.id.tv_copyTo, "field 'tv_copyTo'", TextView.class);
    target.fdDetails = Utils.findRequiredViewAsType(source, R.id.fdDetails, "field 'fdDetails'", TextView.class);
    target.fdPlace = Utils.findRequiredViewAsType(source, R.id.fdPlace, "field 'fdPlace'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.endTimeTv, "field 'endTimeTv'", TextView.class);
    target.rePeatTv = Utils.findRequiredViewAsType(source, R.id.rePeatTv, "field 'rePeatTv'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.tv_players = Utils.findRequiredViewAsType(source, R.id.tv_players, "field 'tv_players'", TextView.class);
    target.selected_players = Utils.findRequiredViewAsType(source, R.id.selected_players, "field 'selected_players'", RecyclerView.class);
    // empty_tv and scrollView skip the type check and arrive as plain Views. Changing their widget
    // type in the layout needs no change here.
    target.empty_tv = Utils.findRequiredView(source, R.id.empty_tv, "field 'empty_tv'");
    target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns a repeated unbind() into an exception.
    this.target = null;

    target.docSubject = null;
    target.tv_compere = null;
    target.tv_copyTo = null;
    target.fdDetails = null;
    target.fdPlace = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.rePeatTv = null;
    target.tv_remind = null;
    target.tv_players = null;
    target.selected_players = null;
    target.empty_tv = null;
    target.scrollView = null;
  }
}
