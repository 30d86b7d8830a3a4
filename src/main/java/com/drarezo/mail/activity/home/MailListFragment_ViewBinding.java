/*
 * Binds MailListFragment's views: the constructor looks up five views by id in the inflated layout
 * and assigns them to the fragment's fields, and unbind clears them again.
 */
package com.drarezo.mail.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;
import com.drarezo.mail.view.SelectBottomBar;
import com.branoro.commonui.widget.HackyViewPager;

public class MailListFragment_ViewBinding implements Unbinder {
  private MailListFragment target;

  @UiThread
  public MailListFragment_ViewBinding(MailListFragment target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the id is missing, and the AsType
    // variants also check the view's class.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HackyViewPager.class);
    target.mailFolderLayout = Utils.findRequiredView(source, R.id.mail_folders_layout, "field 'mailFolderLayout'");
    target.mailNewLayout = Utils.findRequiredView(source, R.id.mail_new_layout, "field 'mailNewLayout'");
    target.mailListNav = Utils.findRequiredView(source, R.id.mail_list_nav, "field 'mailListNav'");
    target.selectBar = Utils.findRequiredViewAsType(source, R.id.select_bar, "field 'selectBar'", SelectBottomBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailListFragment target = this.target;
    // A second unbind throws because target is cleared on the first call; nulling the fields lets
    // the fragment drop its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.mailFolderLayout = null;
    target.mailNewLayout = null;
    target.mailListNav = null;
    target.selectBar = null;
  }
}
