/*
 * Binds the message view activity's widgets by resource id when constructed and clears them again
 * in unbind. Each required view is looked up under a root view and written straight into the
 * activity's fields, cast to the field's type where one is given. The "hide" action also gets a
 * click listener that forwards to the activity's hideDetailHeader. The binding is single-use:
 * after unbind has nulled the activity's fields and removed that listener, a second unbind call
 * throws.
 */
package com.drarezo.mail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarezo.mail.R;
import com.drarezo.mail.view.MultiAddressLayout;
import com.drarezo.mail.view.NonLockingScrollView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MessageViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind runs, and unbind uses
   * null as its "already cleared" marker.
   */
  private MessageViewActivity target;

  /**
   * Holds the hide view only so that unbind can detach its click listener, because the activity's
   * own actionHide field is nulled before that step.
   */
  private View actionHideView;

  @UiThread
  public MessageViewActivity_ViewBinding(MessageViewActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // window. The activity's layout must therefore already be set, or the required-view lookups
    // below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageViewActivity_ViewBinding(final MessageViewActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view and casts it to the requested class. If the id is absent or the type does not
    // match, the lookup throws, and the quoted field name appears in that error message.
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.stateFlagged = Utils.findRequiredViewAsType(source, R.id.state_flagged, "field 'stateFlagged'", ImageView.class);
    target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", MultiAddressLayout.class);
    // The hide view is looked up untyped first because it is used twice: once cast into the
    // actionHide field, and once as the click source below.
    view = Utils.findRequiredView(source, R.id.action_hide, "field 'actionHide' and method 'hideDetailHeader'");
    target.actionHide = Utils.castView(view, R.id.action_hide, "field 'actionHide'", TextView.class);
    actionHideView = view;
    // The debouncing base class ignores repeated taps that arrive before it re-enables clicks.
    // This keeps a quick double tap from running hideDetailHeader twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The instrumentation enter and exit calls wrap the activity callback, so the recorded
        // click event spans the handler's work.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.hideDetailHeader();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", MultiAddressLayout.class);
    target.ccAddress = Utils.findRequiredViewAsType(source, R.id.cc_address, "field 'ccAddress'", MultiAddressLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", TextView.class);
    // Views bound without a class are stored as plain View, so no cast check is made for them.
    target.attachmentLayout = Utils.findRequiredView(source, R.id.view_attachment, "field 'attachmentLayout'");
    target.sender = Utils.findRequiredViewAsType(source, R.id.sender, "field 'sender'", TextView.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", TextView.class);
    target.actionMore = Utils.findRequiredViewAsType(source, R.id.action_more, "field 'actionMore'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.labelCopy = Utils.findRequiredViewAsType(source, R.id.label_copy, "field 'labelCopy'", TextView.class);
    target.simpleHeader = Utils.findRequiredView(source, R.id.simple_header, "field 'simpleHeader'");
    target.detailHeader = Utils.findRequiredView(source, R.id.detail_header, "field 'detailHeader'");
    target.container = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'container'", LinearLayout.class);
    target.nonLockingScrollView = Utils.findRequiredViewAsType(source, R.id.non_lock_sv, "field 'nonLockingScrollView'", NonLockingScrollView.class);
    target.unRead = Utils.findRequiredView(source, R.id.unread, "field 'unRead'");
    target.mail_switch_receiver = Utils.findRequiredView(source, R.id.mail_switch_receiver, "field 'mail_switch_receiver'");
    target.mail_switch_receiver_label = Utils.findRequiredView(source, R.id.mail_switch_receiver_label, "field 'mail_switch_receiver_label'");
    target.reply_text = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'reply_text'", TextView.class);
    target.forward_btn = Utils.findRequiredView(source, R.id.forward_btn, "field 'forward_btn'");
    target.bottom_edit_bar = Utils.findRequiredView(source, R.id.bottom_edit_bar, "field 'bottom_edit_bar'");
    target.reply_receivers = Utils.findRequiredViewAsType(source, R.id.reply_receivers, "field 'reply_receivers'", TextView.class);
    target.input_maximize_btn = Utils.findRequiredView(source, R.id.input_maximize_btn, "field 'input_maximize_btn'");
    target.et_replay_content = Utils.findRequiredViewAsType(source, R.id.et_replay_content, "field 'et_replay_content'", EditText.class);
    target.replay_send_btn = Utils.findRequiredView(source, R.id.replay_send_btn, "field 'replay_send_btn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageViewActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before the fields are nulled, so any later unbind call
    // fails the check above.
    this.target = null;

    target.appbar = null;
    target.stateFlagged = null;
    target.senderAddress = null;
    target.actionHide = null;
    target.receiverAddress = null;
    target.ccAddress = null;
    target.date = null;
    target.attachment = null;
    target.attachmentLayout = null;
    target.sender = null;
    target.receiver = null;
    target.actionMore = null;
    target.title = null;
    target.labelCopy = null;
    target.simpleHeader = null;
    target.detailHeader = null;
    target.container = null;
    target.nonLockingScrollView = null;
    target.unRead = null;
    target.mail_switch_receiver = null;
    target.mail_switch_receiver_label = null;
    target.reply_text = null;
    target.forward_btn = null;
    target.bottom_edit_bar = null;
    target.reply_receivers = null;
    target.input_maximize_btn = null;
    target.et_replay_content = null;
    target.replay_send_btn = null;

    // The anonymous listener captures the activity through the constructor's final parameter.
    // Removing it lets the hide view stop holding the activity.
    actionHideView.setOnClickListener(null);
    actionHideView = null;
  }
}
