/*
 * Fills SettingLockActivity's ten view fields by id from a root view, and sets all of them to null
 * on unbind so the activity keeps no view references afterwards. Each lookup is required: a
 * missing id or a view of the wrong type fails at construction, with the field named in the
 * message.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of SettingLockActivity by id and clears them again on unbind.
 */
public class SettingLockActivity_ViewBinding implements Unbinder {
  private SettingLockActivity target;

  @UiThread
  public SettingLockActivity_ViewBinding(SettingLockActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingLockActivity_ViewBinding(SettingLockActivity target, View source) {
    this.target = target;

    target.llSettingLock = Utils.findRequiredViewAsType(source, R.id.ll_setting_lock, "field 'llSettingLock'", LinearLayout.class);
    target.llSettingGesture = Utils.findRequiredViewAsType(source, R.id.ll_setting_gesture, "field 'llSettingGesture'", LinearLayout.class);
    target.llSettingFingerprint = Utils.findRequiredViewAsType(source, R.id.ll_setting_fingerprint, "field 'llSettingFingerprint'", LinearLayout.class);
    target.llSettingFace = Utils.findRequiredViewAsType(source, R.id.ll_setting_face, "field 'llSettingFace'", LinearLayout.class);
    // The reset row is bound as a plain View, so any view type under this id fits.
    target.llSettingLockReset = Utils.findRequiredViewAsType(source, R.id.ll_setting_lock_reset, "field 'llSettingLockReset'", View.class);
    target.cbSettingLockSwitch = Utils.findRequiredViewAsType(source, R.id.cb_setting_lock_switch, "field 'cbSettingLockSwitch'", Switch.class);
    target.cbFingerprintSet = Utils.findRequiredViewAsType(source, R.id.cb_fingerprint_set, "field 'cbFingerprintSet'", CheckBox.class);
    target.cbFaceSet = Utils.findRequiredViewAsType(source, R.id.cb_face_set, "field 'cbFaceSet'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    // This field is bound to the id setting_lock_bottom_line, whose name differs from the field's.
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.setting_lock_bottom_line, "field 'mLineView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingLockActivity target = this.target;
    // Single use: the target is cleared before the fields, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSettingLock = null;
    target.llSettingGesture = null;
    target.llSettingFingerprint = null;
    target.llSettingFace = null;
    target.llSettingLockReset = null;
    target.cbSettingLockSwitch = null;
    target.cbFingerprintSet = null;
    target.cbFaceSet = null;
    target.tvProtocol = null;
    target.mLineView = null;
  }
}
