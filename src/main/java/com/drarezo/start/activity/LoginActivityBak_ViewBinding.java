/*
 * Binds nineteen views of LoginActivityBak. The constructor finds each one by id in the source
 * view and writes it to the activity field of the same name, and unbind writes null back to every
 * one of them. The activity's fields are usable only between construction and unbind.
 */
package com.drarezo.start.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of LoginActivityBak by id and clears them again on unbind.
 */
public class LoginActivityBak_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to tell a first call from a repeated one.
   */
  private LoginActivityBak target;

  @UiThread
  public LoginActivityBak_ViewBinding(LoginActivityBak target) {
    // Searches the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityBak_ViewBinding(LoginActivityBak target, View source) {
    this.target = target;

    // Every lookup throws an exception naming the field when the id is missing or the view's class
    // does not match the requested type.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    target.login_can_not = Utils.findRequiredViewAsType(source, R.id.login_can_not, "field 'login_can_not'", TextView.class);
    // The three ImageButton lookups need ImageButton views in the layout; a plain ImageView with
    // these ids would fail the type check.
    target.login_user_clear = Utils.findRequiredViewAsType(source, R.id.login_user_clear, "field 'login_user_clear'", ImageButton.class);
    target.login_pwd_clear = Utils.findRequiredViewAsType(source, R.id.login_pwd_clear, "field 'login_pwd_clear'", ImageButton.class);
    target.login_pwd_show = Utils.findRequiredViewAsType(source, R.id.login_pwd_show, "field 'login_pwd_show'", ImageButton.class);
    target.login_logo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'login_logo'", ImageView.class);
    target.login_username_et = Utils.findRequiredViewAsType(source, R.id.login_username_et, "field 'login_username_et'", EditText.class);
    target.login_password_et = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'login_password_et'", EditText.class);
    target.login_code_et = Utils.findRequiredViewAsType(source, R.id.login_code_et, "field 'login_code_et'", EditText.class);
    target.login_forget_password = Utils.findRequiredViewAsType(source, R.id.login_forget_password, "field 'login_forget_password'", TextView.class);
    target.code_layout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'code_layout'", LinearLayout.class);
    target.login_img_code = Utils.findRequiredViewAsType(source, R.id.login_img_code, "field 'login_img_code'", ImageView.class);
    target.login_scrollview = Utils.findRequiredViewAsType(source, R.id.login_scrollview, "field 'login_scrollview'", ScrollView.class);
    // The three link rows must be LinearLayout views, not just any ViewGroup.
    target.login_href_left = Utils.findRequiredViewAsType(source, R.id.login_href_left, "field 'login_href_left'", LinearLayout.class);
    target.login_href_center = Utils.findRequiredViewAsType(source, R.id.login_href_center, "field 'login_href_center'", LinearLayout.class);
    target.login_href_right = Utils.findRequiredViewAsType(source, R.id.login_href_right, "field 'login_href_right'", LinearLayout.class);
    // Bound as a plain View, so this id may belong to a view of any class.
    target.layout_safe_first_recognize = Utils.findRequiredViewAsType(source, R.id.layout_safe_first_recognize, "field 'layout_safe_first_recognize'", View.class);
    target.tv_gesture_tips = Utils.findRequiredViewAsType(source, R.id.tv_gesture_tips, "field 'tv_gesture_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivityBak target = this.target;
    // Calling unbind twice is a programming error and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binding keeps no reference to the activity.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on; reading a
    // field after this gives null.
    target.version = null;
    target.login = null;
    target.login_can_not = null;
    target.login_user_clear = null;
    target.login_pwd_clear = null;
    target.login_pwd_show = null;
    target.login_logo = null;
    target.login_username_et = null;
    target.login_password_et = null;
    target.login_code_et = null;
    target.login_forget_password = null;
    target.code_layout = null;
    target.login_img_code = null;
    target.login_scrollview = null;
    target.login_href_left = null;
    target.login_href_center = null;
    target.login_href_right = null;
    target.layout_safe_first_recognize = null;
    // Last of the fields. Any field added to the constructor needs a matching null here.
    target.tv_gesture_tips = null;
  }
}
