/*
 * Connects AboutActivity's view fields and click handlers to views found under a given root, and
 * clears them again on unbind.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarezo.widget.McButton;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View updateView;

  private View introduceView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, views are searched in the activity's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.copyRightTV = Utils.findRequiredViewAsType(source, R.id.copy_right, "field 'copyRightTV'", AppCompatTextView.class);
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTV'", AppCompatTextView.class);
    target.newBtn = Utils.findRequiredViewAsType(source, R.id.new_btn, "field 'newBtn'", McButton.class);
    target.newestTV = Utils.findRequiredViewAsType(source, R.id.newest_tv, "field 'newestTV'", AppCompatTextView.class);
    target.iconIV = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'iconIV'", AppCompatImageView.class);
    // Views with click handlers are kept in fields so unbind can remove their listeners.
    // DebouncingOnClickListener drops a click that comes right after another, and each handled
    // click is wrapped in NBS enter and exit calls.
    view = Utils.findRequiredView(source, R.id.update, "method 'clickUpgrade'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickUpgrade(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.introduce, "method 'clickIntroduce'");
    introduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.clickIntroduce(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes any later unbind call throw here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyRightTV = null;
    target.versionTV = null;
    target.newBtn = null;
    target.newestTV = null;
    target.iconIV = null;

    updateView.setOnClickListener(null);
    updateView = null;
    introduceView.setOnClickListener(null);
    introduceView = null;
  }
}
