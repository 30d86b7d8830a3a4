/*
 * Finds the six views of SettingMessageActivity under a given root and assigns them to the
 * activity's fields, failing when a required view is missing. unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as the root. unbind may be
 * called only once per binding.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of SettingMessageActivity; unbind clears them.
 */
public class SettingMessageActivity_ViewBinding implements Unbinder {
  private SettingMessageActivity target;

  @UiThread
  public SettingMessageActivity_ViewBinding(SettingMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingMessageActivity_ViewBinding(SettingMessageActivity target, View source) {
    this.target = target;

    target.mNewSB = Utils.findRequiredViewAsType(source, R.id.setting_message_new_sb, "field 'mNewSB'", Switch.class);
    target.mShowMsgSB = Utils.findRequiredViewAsType(source, R.id.setting_message_show_sb, "field 'mShowMsgSB'", Switch.class);
    target.mHarassSB = Utils.findRequiredViewAsType(source, R.id.setting_message_harass_sb, "field 'mHarassSB'", Switch.class);
    target.mVoiceSB = Utils.findRequiredViewAsType(source, R.id.setting_message_voice_sb, "field 'mVoiceSB'", Switch.class);
    target.mVibrationSB = Utils.findRequiredViewAsType(source, R.id.setting_message_vibration_sb, "field 'mVibrationSB'", Switch.class);
    target.mDynamicView = Utils.findRequiredView(source, R.id.setting_message_notice_content_ll, "field 'mDynamicView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMessageActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewSB = null;
    target.mShowMsgSB = null;
    target.mHarassSB = null;
    target.mVoiceSB = null;
    target.mVibrationSB = null;
    target.mDynamicView = null;
  }
}
