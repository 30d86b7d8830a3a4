/*
 * Looks up the avatar, name and checkbox views of a group result row in the given root view and
 * stores them in the holder's fields. unbind sets them back to null. The first unbind also clears
 * the target, so a second call throws IllegalStateException.
 */
package com.drarezo.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.drarezo.widget.McCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of GroupSearchAdapter.ItemHolder; unbind clears them.
 */
public class GroupSearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GroupSearchAdapter.ItemHolder target;

  @UiThread
  public GroupSearchAdapter$ItemHolder_ViewBinding(GroupSearchAdapter.ItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type. The quoted text
    // names the field in that error.
    target.avatar = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.name, "field 'name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.daasuu.bl.R.id.checkbox, "field 'checkbox'", McCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSearchAdapter.ItemHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.checkbox = null;
  }
}
