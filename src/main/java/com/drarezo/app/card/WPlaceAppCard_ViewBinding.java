/*
 * Binds the card's recycler view and its two empty-state views from an inflated layout, and clears
 * them again on unbind. The constructor fails if any required view id is missing from the source
 * view. unbind works only once: it nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.drarezo.app.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

public class WPlaceAppCard_ViewBinding implements Unbinder {
  private WPlaceAppCard target;

  @UiThread
  public WPlaceAppCard_ViewBinding(WPlaceAppCard target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WPlaceAppCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.empty_view = null;
    target.empty_layout = null;
  }
}
