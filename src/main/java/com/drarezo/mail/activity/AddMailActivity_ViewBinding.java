/*
 * Connects an AddMailActivity to the views of its layout and later releases them. The one-argument
 * constructor uses the activity window's decor view as the root and delegates to the two-argument
 * one. That constructor looks up each view by resource id and stores it in a field of the
 * activity, failing with the quoted field description if a view is absent or of another type.
 * unbind clears the same fields and may run only once per binding.
 */
package com.drarezo.mail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class AddMailActivity_ViewBinding implements Unbinder {
  private AddMailActivity target;

  @UiThread
  public AddMailActivity_ViewBinding(AddMailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMailActivity_ViewBinding(AddMailActivity target, View source) {
    this.target = target;

    target.usernameET = Utils.findRequiredViewAsType(source, R.id.login_username_et, "field 'usernameET'", TextInputEditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'passwordET'", TextInputEditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login, "field 'loginBtn'", Button.class);
    target.userClearBtn = Utils.findRequiredViewAsType(source, R.id.login_user_clear, "field 'userClearBtn'", ImageButton.class);
    target.pwdClearBtn = Utils.findRequiredViewAsType(source, R.id.login_pwd_clear, "field 'pwdClearBtn'", ImageButton.class);
    target.pwdShowBtn = Utils.findRequiredViewAsType(source, R.id.login_pwd_show, "field 'pwdShowBtn'", ImageButton.class);
    target.configDropDown = Utils.findRequiredViewAsType(source, R.id.config_drop_down, "field 'configDropDown'", ImageView.class);
    target.curConfigName = Utils.findRequiredViewAsType(source, R.id.cur_config_name, "field 'curConfigName'", TextView.class);
    // config_selector is bound as a plain View with no type check, unlike the fields above.
    target.config_selector = Utils.findRequiredView(source, R.id.config_selector, "field 'config_selector'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind call hit the check above and
    // throw instead of silently doing nothing.
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the view tree can be
    // collected after unbinding.
    target.usernameET = null;
    target.passwordET = null;
    target.loginBtn = null;
    target.userClearBtn = null;
    target.pwdClearBtn = null;
    target.pwdShowBtn = null;
    target.configDropDown = null;
    target.curConfigName = null;
    target.config_selector = null;
  }
}
