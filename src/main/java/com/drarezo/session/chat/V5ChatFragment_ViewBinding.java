/*
 * Butter Knife binding for V5ChatFragment. The constructor finds eight views in the given root by
 * id and stores them in the fragment's fields, and unbind() sets those fields back to null. The
 * binding keeps its fragment reference only until unbind.
 */
package com.drarezo.session.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a V5ChatFragment by id and clears them again on unbind.
 */
public class V5ChatFragment_ViewBinding implements Unbinder {
  private V5ChatFragment target;

  @UiThread
  public V5ChatFragment_ViewBinding(V5ChatFragment target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the field when the id is missing. A
    // renamed or removed view therefore fails at bind time rather than leaving a null field.
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_list_view, "field 'chatListView'", RecyclerView.class);
    target.chatTipsLayout = Utils.findRequiredView(source, R.id.chat_tips_layout, "field 'chatTipsLayout'");
    target.chatTipsHeadIv = Utils.findRequiredViewAsType(source, R.id.chat_tips_head_iv, "field 'chatTipsHeadIv'", ImageView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", FrameLayout.class);
    target.chatUnreadLayout = Utils.findRequiredView(source, R.id.chat_unread_layout, "field 'chatUnreadLayout'");
    target.chatUnreadTv = Utils.findRequiredViewAsType(source, R.id.chat_unread_tv, "field 'chatUnreadTv'", TextView.class);
    target.chatNewMsgLayout = Utils.findRequiredView(source, R.id.chat_new_msg_layout, "field 'chatNewMsgLayout'");
    target.chatNewMsgTv = Utils.findRequiredViewAsType(source, R.id.chat_new_msg_tv, "field 'chatNewMsgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V5ChatFragment target = this.target;
    // A second unbind() throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed hierarchy; code that
    // runs after this sees null.
    target.chatListView = null;
    target.chatTipsLayout = null;
    target.chatTipsHeadIv = null;
    target.chatLayout = null;
    target.chatUnreadLayout = null;
    target.chatUnreadTv = null;
    target.chatNewMsgLayout = null;
    target.chatNewMsgTv = null;
  }
}
