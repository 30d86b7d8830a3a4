/*
 * Binds GroupMessageSendActivity's receiver names label, message input and count label by id from
 * a root view, and sets all three to null on unbind.
 */
package com.branoro.assistant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a GroupMessageSendActivity by id and clears them again on unbind.
 */
public class GroupMessageSendActivity_ViewBinding implements Unbinder {
  private GroupMessageSendActivity target;

  @UiThread
  public GroupMessageSendActivity_ViewBinding(GroupMessageSendActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMessageSendActivity_ViewBinding(final GroupMessageSendActivity target, View source) {
    this.target = target;

    // The names label is bound to the id name, not to an id matching the field.
    target.namesText = Utils.findRequiredViewAsType(source, R.id.name, "field 'namesText'", TextView.class);
    // The input is bound to the id content.
    target.editInputText = Utils.findRequiredViewAsType(source, R.id.content, "field 'editInputText'", EditText.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMessageSendActivity target = this.target;
    // The target is cleared before the fields, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.namesText = null;
    target.editInputText = null;
    target.tv_num = null;
  }
}
