/*
 * Finds the avatar, name, description and date views of a record row inside the source view by id
 * and expected class, and stores them in the holder. unbind nulls these fields and the target. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.drarezo.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

public class RecordLoaderAdapter$ItemHolder_ViewBinding implements Unbinder {
  private RecordLoaderAdapter.ItemHolder target;

  @UiThread
  public RecordLoaderAdapter$ItemHolder_ViewBinding(RecordLoaderAdapter.ItemHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordLoaderAdapter.ItemHolder target = this.target;
    // The null target is the sign of an earlier unbind, so clearing twice is reported instead of
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.description = null;
    target.date = null;
  }
}
