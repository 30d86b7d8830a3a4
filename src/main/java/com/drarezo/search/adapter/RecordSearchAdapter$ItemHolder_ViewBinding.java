/*
 * Stores in the holder the four record-row views found in the source view by id and expected
 * class. unbind clears them and the target, and a second unbind throws IllegalStateException
 * because the target is already null.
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

public class RecordSearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private RecordSearchAdapter.ItemHolder target;

  @UiThread
  public RecordSearchAdapter$ItemHolder_ViewBinding(RecordSearchAdapter.ItemHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordSearchAdapter.ItemHolder target = this.target;
    // A null target means unbind already ran, so the repeated call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.description = null;
    target.date = null;
  }
}
