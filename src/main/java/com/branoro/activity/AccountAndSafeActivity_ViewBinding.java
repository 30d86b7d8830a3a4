/*
 * Binds and clears AccountAndSafeActivity's container field for ButterKnife. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one finds the
 * required LinearLayout in source and assigns it. unbind nulls the field and the target; a second
 * call throws IllegalStateException.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
  private AccountAndSafeActivity target;

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAndSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
