/*
 * Binds the action sheet's seven views to the fragment's fields by id and clears them again,
 * allowing unbind only once per binding.
 */
package com.drarezo.mail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class MailDetailActionMoreFragment_ViewBinding implements Unbinder {
  private MailDetailActionMoreFragment target;

  @UiThread
  public MailDetailActionMoreFragment_ViewBinding(MailDetailActionMoreFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so
    // the dialog layout must contain all seven views.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.action_delete, "field 'mDelete'", TextView.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.action_reply, "field 'mReply'", TextView.class);
    target.mReplyAll = Utils.findRequiredViewAsType(source, R.id.action_reply_all, "field 'mReplyAll'", TextView.class);
    target.mRead = Utils.findRequiredViewAsType(source, R.id.action_read, "field 'mRead'", TextView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.action_flag, "field 'mFlag'", TextView.class);
    target.mForward = Utils.findRequiredViewAsType(source, R.id.action_forward, "field 'mForward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailDetailActionMoreFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the dialog views so they can be
    // released with the dialog.
    target.cancelBtn = null;
    target.mDelete = null;
    target.mReply = null;
    target.mReplyAll = null;
    target.mRead = null;
    target.mFlag = null;
    target.mForward = null;
  }
}
