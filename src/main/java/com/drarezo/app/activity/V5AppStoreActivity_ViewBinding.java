/*
 * Fills V5AppStoreActivity's two lists and its ok and cancel views from the layout, and clears
 * them in unbind.
 */
package com.drarezo.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of V5AppStoreActivity; unbind clears them.
 */
public class V5AppStoreActivity_ViewBinding implements Unbinder {
  private V5AppStoreActivity target;

  @UiThread
  public V5AppStoreActivity_ViewBinding(V5AppStoreActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V5AppStoreActivity_ViewBinding(V5AppStoreActivity target, View source) {
    this.target = target;

    target.favList = Utils.findRequiredViewAsType(source, R.id.fav_list, "field 'favList'", RecyclerView.class);
    target.allList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'allList'", RecyclerView.class);
    // ok and cancel are kept as plain Views, with no type check. cancel's id comes from another
    // module's R class.
    target.ok = Utils.findRequiredView(source, R.id.ok, "field 'ok'");
    target.cancel = Utils.findRequiredView(source, com.branoro.wrap.R.id.cancel, "field 'cancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    V5AppStoreActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favList = null;
    target.allList = null;
    target.ok = null;
    target.cancel = null;
  }
}
