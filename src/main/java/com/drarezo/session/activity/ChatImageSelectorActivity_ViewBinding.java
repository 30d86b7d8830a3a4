/*
 * Looks up the select and original check boxes and the image pager of a ChatImageSelectorActivity
 * by view id and stores them in its fields; unbind sets them back to null.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.commonui.widget.HackyViewPager;

import com.branoro.connect.R;

/**
 * Binds the views of a ChatImageSelectorActivity by id and clears them again on unbind.
 */
public class ChatImageSelectorActivity_ViewBinding implements Unbinder {
  private ChatImageSelectorActivity target;

  @UiThread
  public ChatImageSelectorActivity_ViewBinding(ChatImageSelectorActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatImageSelectorActivity_ViewBinding(final ChatImageSelectorActivity target, View source) {
    this.target = target;

    target.select_check = Utils.findRequiredViewAsType(source, R.id.select_check, "field 'select_check'", CheckBox.class);
    target.original_check = Utils.findRequiredViewAsType(source, R.id.original_check, "field 'original_check'", CheckBox.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImageSelectorActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_check = null;
    target.original_check = null;
    target.viewPager = null;
  }
}
