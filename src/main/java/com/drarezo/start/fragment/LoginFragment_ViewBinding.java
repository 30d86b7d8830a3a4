/*
 * Wires the fifteen views of the login form into LoginFragment at construction and nulls each one
 * in unbind. These are the username and password fields with their clear and show buttons, the
 * login button, language, version, the three link rows, the logo and the setting text. The
 * constructor needs the inflated root that holds all these ids, and unbind may run only once per
 * binding.
 */
package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of LoginFragment by id and clears them again on unbind.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing id stops the constructor with an
    // exception, leaving the fields before it already set.
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.login_input_layout, "field 'inputLayout'", LinearLayout.class);
    // languageLayout is typed as plain View, so any view class under that id passes the type
    // check.
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.layout_language, "field 'languageLayout'", View.class);
    target.languageTV = Utils.findRequiredViewAsType(source, R.id.login_language, "field 'languageTV'", TextView.class);
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.login_version, "field 'versionTV'", TextView.class);
    target.loginHrefLeft = Utils.findRequiredViewAsType(source, R.id.login_href_left, "field 'loginHrefLeft'", LinearLayout.class);
    target.loginHrefCenter = Utils.findRequiredViewAsType(source, R.id.login_href_center, "field 'loginHrefCenter'", LinearLayout.class);
    target.loginHrefRight = Utils.findRequiredViewAsType(source, R.id.login_href_right, "field 'loginHrefRight'", LinearLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginBtn'", Button.class);
    // The layout must hold a TextInputEditText, or a subclass, under this id and under
    // login_password_et, or the lookup throws.
    target.usernameET = Utils.findRequiredViewAsType(source, R.id.login_username_et, "field 'usernameET'", TextInputEditText.class);
    target.userClearBtn = Utils.findRequiredViewAsType(source, R.id.login_user_clear, "field 'userClearBtn'", ImageButton.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'passwordET'", TextInputEditText.class);
    target.pwdClearBtn = Utils.findRequiredViewAsType(source, R.id.login_pwd_clear, "field 'pwdClearBtn'", ImageButton.class);
    target.pwdShowBtn = Utils.findRequiredViewAsType(source, R.id.login_pwd_show, "field 'pwdShowBtn'", ImageButton.class);
    target.logoLayout = Utils.findRequiredViewAsType(source, R.id.p_start_login_logo_layout, "field 'logoLayout'", RelativeLayout.class);
    target.pocSettingTV = Utils.findRequiredViewAsType(source, R.id.poc_setting, "field 'pocSettingTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws here because the first one cleared target; the local copy lets the
    // fields be nulled after the member is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's hold on the old view tree, so these fields must not
    // be read after unbind until a new binding sets them.
    target.inputLayout = null;
    target.languageLayout = null;
    target.languageTV = null;
    target.versionTV = null;
    target.loginHrefLeft = null;
    target.loginHrefCenter = null;
    target.loginHrefRight = null;
    target.loginBtn = null;
    target.usernameET = null;
    target.userClearBtn = null;
    target.passwordET = null;
    target.pwdClearBtn = null;
    target.pwdShowBtn = null;
    target.logoLayout = null;
    target.pocSettingTV = null;
  }
}
