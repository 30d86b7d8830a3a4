/*
 * Fetches the mute switch from the activity's view tree into its field when constructed; unbind
 * then forgets the activity, and a second unbind throws.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a MuteAlertsActivity by id and clears them again on unbind.
 */
public class MuteAlertsActivity_ViewBinding implements Unbinder {
  private MuteAlertsActivity target;

  @UiThread
  public MuteAlertsActivity_ViewBinding(MuteAlertsActivity target) {
    // Searches the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MuteAlertsActivity_ViewBinding(final MuteAlertsActivity target, View source) {
    this.target = target;

    // Throws at binding time if the id is missing or its view is not a Switch.
    target.muteSwitch = Utils.findRequiredViewAsType(source, R.id.mute_alert_switch, "field 'muteSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MuteAlertsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

  }
}
