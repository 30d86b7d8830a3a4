/*
 * Connects the list row holder to the views of an inflated row. The constructor looks up each view
 * by id and stores it in the matching holder field, and unbind reverses that. The constructor runs
 * once per holder on the UI thread. unbind may be called only once afterwards, because it clears
 * the stored target.
 */
package com.drarezo.mail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mail.R;
import com.drarezo.mail.view.AlphabetImageView;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. The constructor sets it and unbind nulls it, which is how a
   * second unbind is detected.
   */
  private MessageListAdapter.ViewHolder target;

  @UiThread
  public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from the row and names the field from the
    // description string. A layout missing any of these ids therefore fails when the holder is
    // created, not on first use.
    target.containerView = Utils.findRequiredView(source, R.id.lay_root, "field 'containerView'");
    // The AsType variant also casts the found view to the given class, so an id that belongs to a
    // view of another type fails here too.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", AlphabetImageView.class);
    target.unread = Utils.findRequiredView(source, R.id.unread, "field 'unread'");
    target.sender = Utils.findRequiredViewAsType(source, R.id.sender, "field 'sender'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", AppCompatImageView.class);
    target.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", AppCompatImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.actionContainer = Utils.findRequiredView(source, R.id.action_container, "field 'actionContainer'");
    target.readButton = Utils.findRequiredViewAsType(source, R.id.action_read, "field 'readButton'", AppCompatTextView.class);
    target.flagButton = Utils.findRequiredViewAsType(source, R.id.action_flag, "field 'flagButton'", AppCompatTextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.action_delete, "field 'deleteButton'", AppCompatTextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later call finds null and throws above instead of
    // clearing fields twice.
    this.target = null;

    // Each field is nulled so the holder keeps no reference to the row's views after unbinding.
    target.containerView = null;
    target.checkbox = null;
    target.headImg = null;
    target.unread = null;
    target.sender = null;
    target.title = null;
    target.attachment = null;
    target.flag = null;
    target.date = null;
    target.body = null;
    target.actionContainer = null;
    target.readButton = null;
    target.flagButton = null;
    target.deleteButton = null;
    target.swipeLayout = null;
  }
}
