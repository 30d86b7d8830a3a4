/*
 * Binds the four views of PocSettingActivity, three text inputs and a button, and clears them on
 * unbind.
 */
package com.drarezo.start.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;
import com.drarezo.widget.McButton;

/**
 * Finds the views of PocSettingActivity by id and clears them again on unbind.
 */
public class PocSettingActivity_ViewBinding implements Unbinder {
  private PocSettingActivity target;

  @UiThread
  public PocSettingActivity_ViewBinding(PocSettingActivity target) {
    // Searches the decor view, so the content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PocSettingActivity_ViewBinding(PocSettingActivity target, View source) {
    this.target = target;

    // Ids and field names differ, e.g. hostET comes from login_host_et and setBtn from setting.
    // The three inputs must be TextInputEditText.
    target.hostET = Utils.findRequiredViewAsType(source, R.id.login_host_et, "field 'hostET'", TextInputEditText.class);
    target.msgPortET = Utils.findRequiredViewAsType(source, R.id.login_msg_port, "field 'msgPortET'", TextInputEditText.class);
    target.filePortET = Utils.findRequiredViewAsType(source, R.id.login_file_port, "field 'filePortET'", TextInputEditText.class);
    // Requires a McButton at this id; another view type fails the lookup.
    target.setBtn = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setBtn'", McButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocSettingActivity target = this.target;
    // A repeated unbind throws, so the fields below are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hostET = null;
    target.msgPortET = null;
    target.filePortET = null;
    target.setBtn = null;
  }
}
