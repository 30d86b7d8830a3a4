/*
 * Connects the layout views of a ChatFileActivity to its fields and clears them again. The
 * constructors look up each view by id and assign it to the target field. They fail if a view is
 * missing or has the wrong type. unbind() nulls the same fields so the views are no longer held,
 * and it can succeed only once per binding.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

public class ChatFileActivity_ViewBinding implements Unbinder {
  private ChatFileActivity target;

  @UiThread
  public ChatFileActivity_ViewBinding(ChatFileActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatFileActivity_ViewBinding(ChatFileActivity target, View source) {
    this.target = target;

    target.chat_file_image = Utils.findRequiredViewAsType(source, R.id.chat_file_image, "field 'chat_file_image'", ImageView.class);
    target.chat_file_name = Utils.findRequiredViewAsType(source, R.id.chat_file_name, "field 'chat_file_name'", TextView.class);
    // This id comes from a different resource class than the other views, but it is still looked
    // up inside the same source view.
    target.sender = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.sender, "field 'sender'", TextView.class);
    target.chat_file_process_layout = Utils.findRequiredViewAsType(source, R.id.chat_file_process_layout, "field 'chat_file_process_layout'", RelativeLayout.class);
    target.chat_file_downloading = Utils.findRequiredViewAsType(source, R.id.chat_file_downloading, "field 'chat_file_downloading'", TextView.class);
    target.chat_file_process = Utils.findRequiredViewAsType(source, R.id.chat_file_process, "field 'chat_file_process'", ProgressBar.class);
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", Button.class);
    // The retry and cancel views are fetched as plain View with no type check, so any widget type
    // in the layout is accepted for them.
    target.chat_file_retry = Utils.findRequiredView(source, R.id.chat_file_retry, "field 'chat_file_retry'");
    target.chat_file_cancel = Utils.findRequiredView(source, R.id.chat_file_cancel, "field 'chat_file_cancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFileActivity target = this.target;
    // A second unbind() on the same binding fails here because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_file_image = null;
    target.chat_file_name = null;
    target.sender = null;
    target.chat_file_process_layout = null;
    target.chat_file_downloading = null;
    target.chat_file_process = null;
    target.btn_download = null;
    target.chat_file_retry = null;
    target.chat_file_cancel = null;
  }
}
