/*
 * Binds the seven views of the pattern unlock screen to PatternLockAuthFragment at construction
 * and clears them in unbind. These are the pattern grid, header image, tip, the fingerprint row
 * with its text, and the forget and change links. Between the two calls the fragment may use the
 * fields; after unbind they are null.
 */
package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.andrognito.patternlockview.PatternLockView;
import com.branoro.connect.R;

/**
 * Finds the views of PatternLockAuthFragment by id and clears them again on unbind.
 */
public class PatternLockAuthFragment_ViewBinding implements Unbinder {
  private PatternLockAuthFragment target;

  @UiThread
  public PatternLockAuthFragment_ViewBinding(PatternLockAuthFragment target, View source) {
    this.target = target;

    // The lookup uses the id patter_lock_view as it stands; renaming it in the layout alone makes
    // this constructor throw.
    target.lockView = Utils.findRequiredViewAsType(source, R.id.patter_lock_view, "field 'lockView'", PatternLockView.class);
    target.headerIV = Utils.findRequiredViewAsType(source, R.id.pattern_login_image, "field 'headerIV'", AppCompatImageView.class);
    target.tipTV = Utils.findRequiredViewAsType(source, R.id.pattern_login_tip, "field 'tipTV'", AppCompatTextView.class);
    // fingerprintLayout is a RelativeLayout, so the view under fingerprint_layout must be that
    // class or a subclass of it.
    target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_layout, "field 'fingerprintLayout'", RelativeLayout.class);
    target.fingerprintTV = Utils.findRequiredViewAsType(source, R.id.fingerprint, "field 'fingerprintTV'", AppCompatTextView.class);
    target.forgetTV = Utils.findRequiredViewAsType(source, R.id.pattern_login_forget, "field 'forgetTV'", AppCompatTextView.class);
    target.changeTV = Utils.findRequiredViewAsType(source, R.id.pattern_login_change, "field 'changeTV'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternLockAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockView = null;
    target.headerIV = null;
    target.tipTV = null;
    target.fingerprintLayout = null;
    target.fingerprintTV = null;
    target.forgetTV = null;
    target.changeTV = null;
  }
}
