/*
 * Looks up the avatar, name and subscribe button of a subscription result row and stores them in
 * the holder's fields. unbind nulls those fields and the stored target, so calling unbind twice
 * throws IllegalStateException.
 */
package com.drarezo.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of SubscriptionSearchAdapter.ItemHolder; unbind clears them.
 */
public class SubscriptionSearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SubscriptionSearchAdapter.ItemHolder target;

  @UiThread
  public SubscriptionSearchAdapter$ItemHolder_ViewBinding(SubscriptionSearchAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup fails at once when the view is missing or has another type, and the quoted field
    // name appears in the error.
    target.avatar = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.name, "field 'name'", TextView.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.btn_subscribe, "field 'btnSubscribe'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionSearchAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind sees null and throws.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.btnSubscribe = null;
  }
}
