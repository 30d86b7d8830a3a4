/*
 * Binds the create button and cancel text of PatternLockTipFragment from its root view and sets
 * both back to null in unbind. The first id comes from the connect resource class, cancel from the
 * imported wrap one.
 */
package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.wrap.R;

/**
 * Finds the views of PatternLockTipFragment by id and clears them again on unbind.
 */
public class PatternLockTipFragment_ViewBinding implements Unbinder {
  private PatternLockTipFragment target;

  @UiThread
  public PatternLockTipFragment_ViewBinding(PatternLockTipFragment target, View source) {
    this.target = target;

    target.createBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.lock_tip_create, "field 'createBtn'", Button.class);
    target.cancelTV = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternLockTipFragment target = this.target;
    // A second unbind hits the null target left by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createBtn = null;
    target.cancelTV = null;
  }
}
