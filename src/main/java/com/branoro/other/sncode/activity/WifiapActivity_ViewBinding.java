/*
 * Fills a WifiapActivity's deviceSN and wifiHot fields with views found by id, and sets them back
 * to null on unbind. The activity's views must be inflated before construction. unbind may run
 * only once per binding.
 */
package com.branoro.other.sncode.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/** Holds the view fields of a WifiapActivity (the SN shown and the hotspot list) until unbind clears them. */
public class WifiapActivity_ViewBinding implements Unbinder {
  private WifiapActivity target;

  @UiThread
  public WifiapActivity_ViewBinding(WifiapActivity target) {
    // With no view given, the lookup uses the window's decor view, which covers the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiapActivity_ViewBinding(WifiapActivity target, View source) {
    this.target = target;
    target.deviceSN = Utils.findRequiredViewAsType(source, R.id.device_sn, "field 'deviceSN'", TextView.class);
    // The list view must really be a ListView, or the typed lookup throws and the binding is never
    // completed.
    target.wifiHot = Utils.findRequiredViewAsType(source, R.id.wifi_hot, "field 'wifiHot'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiapActivity target = this.target;
    // A repeated unbind throws here instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.deviceSN = null;
    target.wifiHot = null;
  }
}
