/*
 * Routes clicks on the login and cancel buttons of a ScanLoginActivity to clickLogin and
 * clickLoginCancel through debouncing listeners wrapped in NBS click instrumentation, and removes
 * those listeners in unbind. Both buttons are found by id and must exist; no activity fields are
 * set, so the binding keeps its own references to the two views.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ScanLoginActivity_ViewBinding implements Unbinder {
  private ScanLoginActivity target;

  private View loginView;

  private View cancelView;

  @UiThread
  public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
    this.target = target;

    // One local serves both lookups; each view is saved to its own field before the variable is
    // reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_mas_scan_login, "method 'clickLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickLogin();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mas_scan_login_cancel, "method 'clickLoginCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickLoginCancel();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanLoginActivity target = this.target;
    // unbind may run only once; a second call throws because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    loginView.setOnClickListener(null);
    loginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
