package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of SplashFragment by id and clears them again on unbind.
 */
public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  @UiThread
  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    // Each lookup demands the exact id and class; a layout without ad_layout or skip_tips makes
    // the constructor throw instead of leaving a field null.
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", FrameLayout.class);
    target.splashInfoLayout = Utils.findRequiredViewAsType(source, R.id.splash_info_layout, "field 'splashInfoLayout'", RelativeLayout.class);
    target.copyRightTV = Utils.findRequiredViewAsType(source, R.id.splash_copy_right, "field 'copyRightTV'", TextView.class);
    target.adIV = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'adIV'", AppCompatImageView.class);
    target.skip_tips = Utils.findRequiredViewAsType(source, R.id.skip_tips, "field 'skip_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw.
    this.target = null;

    target.adLayout = null;
    target.splashInfoLayout = null;
    target.copyRightTV = null;
    target.adIV = null;
    target.skip_tips = null;
  }
}
