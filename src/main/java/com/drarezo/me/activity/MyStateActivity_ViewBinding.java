/*
 * Binds MyStateActivity's views from a root view and wires four state buttons to clicks, then
 * undoes both in unbind. The constructor looks up each required view by id and assigns it to the
 * activity's field. For each of the four buttons it also keeps the found view, so that unbind can
 * later detach that button's listener. Every button click, whichever button it is, goes to the
 * activity's clickStateWork with the clicked view, wrapped in NBS enter and exit tracing calls.
 * unbind may run only once; a second call finds target null and throws.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarezo.session.widget.ChatEditText;
import com.drarezo.widget.McButton;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyStateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private MyStateActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own field holds the same
   * view after the cast.
   */
  private View stateWorkClickView;
  private View stateBusinessClickView;
  private View stateVacationClickView;
  private View stateMeetClickView;

  @UiThread
  public MyStateActivity_ViewBinding(MyStateActivity target) {
    // Searches from the window's decor view, so the content view must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStateActivity_ViewBinding(final MyStateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the message, if the id is absent or the
    // view has a different type.
    target.chatEditText = Utils.findRequiredViewAsType(source, R.id.state_input, "field 'chatEditText'", ChatEditText.class);
    target.stateSizeTV = Utils.findRequiredViewAsType(source, R.id.state_size, "field 'stateSizeTV'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.state_work, "field 'state_work' and method 'clickStateWork'");
    target.state_work = Utils.castView(view, R.id.state_work, "field 'state_work'", McButton.class);
    stateWorkClickView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled;
    // the enter and exit calls bracket the handler for NBS action tracing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickStateWork(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Uses the same handler as state_work: all four buttons call clickStateWork, which has to tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.state_business, "field 'state_business' and method 'clickStateWork'");
    target.state_business = Utils.castView(view, R.id.state_business, "field 'state_business'", McButton.class);
    stateBusinessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickStateWork(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.state_vacation, "field 'state_vacation' and method 'clickStateWork'");
    target.state_vacation = Utils.castView(view, R.id.state_vacation, "field 'state_vacation'", McButton.class);
    stateVacationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickStateWork(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.state_meet, "field 'state_meet' and method 'clickStateWork'");
    target.state_meet = Utils.castView(view, R.id.state_meet, "field 'state_meet'", McButton.class);
    stateMeetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickStateWork(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStateActivity target = this.target;
    // Reading the field into a local and nulling it first makes a second unbind fail fast instead
    // of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatEditText = null;
    target.stateSizeTV = null;
    target.state_work = null;
    target.state_business = null;
    target.state_vacation = null;
    target.state_meet = null;

    // Removing the listeners matters because each anonymous listener captures the target, which
    // would otherwise stay reachable from the views.
    stateWorkClickView.setOnClickListener(null);
    stateWorkClickView = null;
    stateBusinessClickView.setOnClickListener(null);
    stateBusinessClickView = null;
    stateVacationClickView.setOnClickListener(null);
    stateVacationClickView = null;
    stateMeetClickView.setOnClickListener(null);
    stateMeetClickView = null;
  }
}
