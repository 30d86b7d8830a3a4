/*
 * Binds OpenTeamWorkActivity's ok button by id from a root view and clears it on unbind; each
 * binding can be unbound only once.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of OpenTeamWorkActivity by id and clears them again on unbind.
 */
public class OpenTeamWorkActivity_ViewBinding implements Unbinder {
  private OpenTeamWorkActivity target;

  @UiThread
  public OpenTeamWorkActivity_ViewBinding(OpenTeamWorkActivity target) {
    // Uses the window's decor view as the root in which the button is searched for.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenTeamWorkActivity_ViewBinding(OpenTeamWorkActivity target, View source) {
    this.target = target;

    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenTeamWorkActivity target = this.target;
    // The target is cleared before the field, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
  }
}
