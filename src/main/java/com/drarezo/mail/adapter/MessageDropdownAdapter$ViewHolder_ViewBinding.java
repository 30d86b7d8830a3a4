package com.drarezo.mail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class MessageDropdownAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageDropdownAdapter.ViewHolder target;

  @UiThread
  public MessageDropdownAdapter$ViewHolder_ViewBinding(MessageDropdownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDropdownAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.badge = null;
  }
}
