/*
 * Binds the five child views of a session search row onto the fields of a
 * SessionSearchAdapter.ItemHolder, and clears them again on unbind. The constructor looks each
 * view up by id in the row layout through Utils.findRequiredViewAsType. unbind nulls its own
 * target reference before the holder's fields, so the state check makes any second unbind call
 * throw.
 */
package com.drarezo.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.widget.McCheckBox;
import com.branoro.wrap.R;

public class SessionSearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SessionSearchAdapter.ItemHolder target;

  @UiThread
  public SessionSearchAdapter$ItemHolder_ViewBinding(SessionSearchAdapter.ItemHolder target, View source) {
    this.target = target;

    // The quoted string names the field in the exception raised when the id is missing from the
    // inflated layout or the view has another type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.description, "field 'description'", TextView.class);
    target.callBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.call_btn, "field 'callBtn'", AppCompatImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.daasuu.bl.R.id.checkbox, "field 'checkbox'", McCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionSearchAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what lets the null check above catch a repeated unbind.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.description = null;
    target.callBtn = null;
    target.checkbox = null;
  }
}
