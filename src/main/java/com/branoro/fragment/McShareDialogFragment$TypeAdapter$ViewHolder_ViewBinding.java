/*
 * Binds the share dialog row holder's icon and name views from the row view, and clears them again
 * on unbind; each binding may be unbound only once.
 */
package com.branoro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Finds the views of ViewHolder by id and clears them again on unbind.
 */
public class McShareDialogFragment$TypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private McShareDialogFragment.TypeAdapter.ViewHolder target;

  @UiThread
  public McShareDialogFragment$TypeAdapter$ViewHolder_ViewBinding(McShareDialogFragment.TypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in its message.
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    McShareDialogFragment.TypeAdapter.ViewHolder target = this.target;
    // A second unbind throws. The target is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
