/*
 * Butter Knife binding for MessageFragment. The constructor finds seven title-area views in the
 * given root by id and assigns them to the fragment's fields. unbind() nulls those fields and
 * drops the fragment reference.
 */
package com.drarezo.session.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a MessageFragment by id and clears them again on unbind.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    // Each lookup also casts to the named class. It throws IllegalStateException with the field
    // name if the id is absent or the view has another type.
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", ImageButton.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_msg_only, "field 'titleTV'", TextView.class);
    target.sessionTitleLayout = Utils.findRequiredViewAsType(source, R.id.session_title_layout, "field 'sessionTitleLayout'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", AppCompatImageView.class);
    target.btn_triangle = Utils.findRequiredViewAsType(source, R.id.btn_triangle, "field 'btn_triangle'", View.class);
    target.imStateTV = Utils.findRequiredViewAsType(source, R.id.im_state_tv, "field 'imStateTV'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Unbinding twice is an error, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields no longer point at views of a destroyed layout.
    target.btn_add = null;
    target.titleTV = null;
    target.sessionTitleLayout = null;
    target.ivHead = null;
    target.btn_triangle = null;
    target.imStateTV = null;
    target.titleLayout = null;
  }
}
