/*
 * Butter Knife binding that fills NewMessageList's drawer layout and progress bar fields from a
 * view tree, by default the window's decor view, and nulls them again on unbind.
 */
package com.drarezo.mail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

public class NewMessageList_ViewBinding implements Unbinder {
  private NewMessageList target;

  @UiThread
  public NewMessageList_ViewBinding(NewMessageList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageList_ViewBinding(NewMessageList target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or of another type, naming the quoted
    // field in its error.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageList target = this.target;
    // Target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mProgressBar = null;
  }
}
