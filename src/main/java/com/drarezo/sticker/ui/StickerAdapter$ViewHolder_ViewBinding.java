/*
 * Connects a StickerAdapter.ViewHolder to its layout. The constructor finds the image and name
 * views in the source view by id and stores them in the holder's fields, and unbind() sets those
 * fields back to null. An instance keeps its target until it is unbound.
 */
package com.drarezo.sticker.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a StickerAdapter.ViewHolder by id and clears them again on unbind.
 */
public class StickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerAdapter.ViewHolder target;

  @UiThread
  public StickerAdapter$ViewHolder_ViewBinding(final StickerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws here, and the quoted field name appears in
    // that error.
    target.stickerImage = Utils.findRequiredViewAsType(source, R.id.ivStickerImage, "field 'stickerImage'", ImageView.class);
    target.stickerName = Utils.findRequiredViewAsType(source, R.id.tvStickerName, "field 'stickerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind() fails the null
    // check above instead of running again.
    this.target = null;

    target.stickerImage = null;
    target.stickerName = null;
  }
}
