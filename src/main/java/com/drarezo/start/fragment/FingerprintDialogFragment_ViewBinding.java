/*
 * Binds the one tip text view of the fingerprint dialog when the constructor runs and releases it
 * in unbind; the binding holds the fragment only between those two calls.
 */
package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of FingerprintDialogFragment by id and clears them again on unbind.
 */
public class FingerprintDialogFragment_ViewBinding implements Unbinder {
  private FingerprintDialogFragment target;

  @UiThread
  public FingerprintDialogFragment_ViewBinding(FingerprintDialogFragment target, View source) {
    this.target = target;

    target.authTipTV = Utils.findRequiredViewAsType(source, R.id.fingerprint_text, "field 'authTipTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintDialogFragment target = this.target;
    // unbind works once: target is cleared before the field, so a second call finds null and
    // throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authTipTV = null;
  }
}
