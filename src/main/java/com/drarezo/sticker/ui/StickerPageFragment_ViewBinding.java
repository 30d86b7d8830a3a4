/*
 * Connects a StickerPageFragment to its layout by storing the required RecyclerView found in the
 * source view, and clears it on unbind(). Calling unbind() a second time throws, because the
 * target is already null.
 */
package com.drarezo.sticker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a StickerPageFragment by id and clears them again on unbind.
 */
public class StickerPageFragment_ViewBinding implements Unbinder {
  private StickerPageFragment target;

  @UiThread
  public StickerPageFragment_ViewBinding(final StickerPageFragment target, View source) {
    this.target = target;

    // The lookup throws if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131427453, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind() fail the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
