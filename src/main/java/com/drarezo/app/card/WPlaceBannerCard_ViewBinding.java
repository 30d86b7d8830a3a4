/*
 * Finds the banner card's three views in the source view and stores them in the target's fields.
 * banner_layout is kept as a plain View, and the other two are cast to their classes. unbind sets
 * the fields and the target to null.
 */
package com.drarezo.app.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import com.branoro.widget.banner.BannerViewOne;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of WPlaceBannerCard; unbind clears them.
 */
public class WPlaceBannerCard_ViewBinding implements Unbinder {
  private WPlaceBannerCard target;

  @UiThread
  public WPlaceBannerCard_ViewBinding(WPlaceBannerCard target, View source) {
    this.target = target;

    target.banner_layout = Utils.findRequiredView(source, R.id.banner_layout, "field 'banner_layout'");
    target.bv_main = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'bv_main'", BannerViewOne.class);
    target.ll_bv_guide = Utils.findRequiredViewAsType(source, R.id.ll_bv_guide, "field 'll_bv_guide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WPlaceBannerCard target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner_layout = null;
    target.bv_main = null;
    target.ll_bv_guide = null;
  }
}
