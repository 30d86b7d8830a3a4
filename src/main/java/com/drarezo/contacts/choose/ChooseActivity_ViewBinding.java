/*
 * Looks up the activity's views once, stores them in its fields and clears them again on unbind.
 * The one-argument constructor binds against the window's decor view, and the other binds against
 * any given root. Every lookup is required: an id with no view, or a view of the wrong type, makes
 * the Butter Knife Utils call throw, and the message names the field. unbind may run only once.
 */
package com.drarezo.contacts.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.mail.R;

/**
 * Binds the views of ChooseActivity; unbind clears them.
 */
public class ChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  private ChooseActivity target;

  @UiThread
  public ChooseActivity_ViewBinding(ChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseActivity_ViewBinding(ChooseActivity target, View source) {
    this.target = target;

    // The ids come from three different R classes, and each must resolve to a view under source.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.selectedCount = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.selected_count, "field 'selectedCount'", TextView.class);
    target.scaleButton = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.scale_button, "field 'scaleButton'", FrameLayout.class);
    target.selectedList = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.selected_list, "field 'selectedList'", RecyclerView.class);
    // Kept as a plain View, with no type check.
    target.multipleBottomBar = Utils.findRequiredView(source, com.branoro.connect.R.id.multiple_bottom_bar, "field 'multipleBottomBar'");
    target.okBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.ok_btn, "field 'okBtn'", Button.class);
    target.contentFrame = Utils.findRequiredView(source, com.branoro.wrap.R.id.content_frame, "field 'contentFrame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.constraintLayout = null;
    target.selectedCount = null;
    target.scaleButton = null;
    target.selectedList = null;
    target.multipleBottomBar = null;
    target.okBtn = null;
    target.contentFrame = null;
  }
}
