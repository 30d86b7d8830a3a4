/*
 * Resolves the views of the private-group screen by id into fields of the activity: four digit
 * slots with their oval markers, two status texts, the enter button, ten number keys with their
 * container and a delete area, a progress bar and a list. The constructor must run before the
 * activity touches any of these fields. After unbind every one of them is null again, so code that
 * reaches a field afterwards sees null. Binding and unbinding go in pairs, and unbind throws if
 * the pair is already spent.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a PrivateGroupActivity by id and clears them again on unbind.
 */
public class PrivateGroupActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private PrivateGroupActivity target;

  @UiThread
  public PrivateGroupActivity_ViewBinding(PrivateGroupActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateGroupActivity_ViewBinding(final PrivateGroupActivity target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with the id or the view is of another class. A
    // layout change that drops or retypes one of these ids therefore fails here at binding time,
    // not later.
    target.private_group_num1 = Utils.findRequiredViewAsType(source, R.id.private_group_num1, "field 'private_group_num1'", TextView.class);
    target.private_group_num2 = Utils.findRequiredViewAsType(source, R.id.private_group_num2, "field 'private_group_num2'", TextView.class);
    target.private_group_num3 = Utils.findRequiredViewAsType(source, R.id.private_group_num3, "field 'private_group_num3'", TextView.class);
    target.private_group_num4 = Utils.findRequiredViewAsType(source, R.id.private_group_num4, "field 'private_group_num4'", TextView.class);
    target.private_group_info = Utils.findRequiredViewAsType(source, R.id.private_group_info, "field 'private_group_info'", TextView.class);
    target.private_group_same_num_msg = Utils.findRequiredViewAsType(source, R.id.private_group_same_num_msg, "field 'private_group_same_num_msg'", TextView.class);
    // The oval fields pair with the slot ids by suffix: oval1 takes private_group_num1_oval, and
    // so on up to oval4.
    target.oval1 = Utils.findRequiredViewAsType(source, R.id.private_group_num1_oval, "field 'oval1'", ImageView.class);
    target.oval2 = Utils.findRequiredViewAsType(source, R.id.private_group_num2_oval, "field 'oval2'", ImageView.class);
    target.oval3 = Utils.findRequiredViewAsType(source, R.id.private_group_num3_oval, "field 'oval3'", ImageView.class);
    target.oval4 = Utils.findRequiredViewAsType(source, R.id.private_group_num4_oval, "field 'oval4'", ImageView.class);
    target.enterBtn = Utils.findRequiredViewAsType(source, R.id.private_group_enter, "field 'enterBtn'", Button.class);
    // The ten number keys are TextViews bound one by one, num1 through num9 and then num0; each
    // field shares its name with its layout id.
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", TextView.class);
    target.num2 = Utils.findRequiredViewAsType(source, R.id.num2, "field 'num2'", TextView.class);
    target.num3 = Utils.findRequiredViewAsType(source, R.id.num3, "field 'num3'", TextView.class);
    target.num4 = Utils.findRequiredViewAsType(source, R.id.num4, "field 'num4'", TextView.class);
    target.num5 = Utils.findRequiredViewAsType(source, R.id.num5, "field 'num5'", TextView.class);
    target.num6 = Utils.findRequiredViewAsType(source, R.id.num6, "field 'num6'", TextView.class);
    target.num7 = Utils.findRequiredViewAsType(source, R.id.num7, "field 'num7'", TextView.class);
    target.num8 = Utils.findRequiredViewAsType(source, R.id.num8, "field 'num8'", TextView.class);
    target.num9 = Utils.findRequiredViewAsType(source, R.id.num9, "field 'num9'", TextView.class);
    target.num0 = Utils.findRequiredViewAsType(source, R.id.num0, "field 'num0'", TextView.class);
    // The keypad container and the top area are typed as RelativeLayout, so the layout must
    // declare them as that class or a subclass.
    target.view_num_keyboard = Utils.findRequiredViewAsType(source, R.id.view_num_keyboard, "field 'view_num_keyboard'", RelativeLayout.class);
    target.private_group_top = Utils.findRequiredViewAsType(source, R.id.private_group_top, "field 'private_group_top'", RelativeLayout.class);
    // Bound as a plain View, so any view type is accepted for this id.
    target.private_group_input_num = Utils.findRequiredViewAsType(source, R.id.private_group_input_num, "field 'private_group_input_num'", View.class);
    // deleteBtn is a RelativeLayout bound from delete_layout, not a Button; here the field name
    // and the id differ.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteBtn'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The list must be the support-library RecyclerView imported above, or the class check fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a later unbind throws at once. The activity's fields are
    // then nulled so the activity no longer holds these views.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so a field added to one
    // list must be added to the other.
    target.private_group_num1 = null;
    target.private_group_num2 = null;
    target.private_group_num3 = null;
    target.private_group_num4 = null;
    target.private_group_info = null;
    target.private_group_same_num_msg = null;
    target.oval1 = null;
    target.oval2 = null;
    target.oval3 = null;
    target.oval4 = null;
    target.enterBtn = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.num6 = null;
    target.num7 = null;
    target.num8 = null;
    target.num9 = null;
    target.num0 = null;
    target.view_num_keyboard = null;
    target.private_group_top = null;
    target.private_group_input_num = null;
    target.deleteBtn = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
