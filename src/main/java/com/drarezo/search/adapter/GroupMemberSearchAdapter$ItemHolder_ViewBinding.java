/*
 * Finds the five views of a group-member search row inside the source view, checking each by id
 * and expected class, and stores them in the holder's fields. unbind clears those fields and the
 * stored target. The constructor must run first, and unbind works only once: a second call finds
 * the target already null and throws IllegalStateException.
 */
package com.drarezo.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.wrap.R;

public class GroupMemberSearchAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GroupMemberSearchAdapter.ItemHolder target;

  @UiThread
  public GroupMemberSearchAdapter$ItemHolder_ViewBinding(GroupMemberSearchAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a view is missing from the layout or
    // has a different class.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.description, "field 'description'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", McButton.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.daasuu.bl.R.id.checkbox, "field 'checkbox'", McCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberSearchAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check
    // instead of nulling fields twice.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.description = null;
    target.label = null;
    target.checkbox = null;
  }
}
