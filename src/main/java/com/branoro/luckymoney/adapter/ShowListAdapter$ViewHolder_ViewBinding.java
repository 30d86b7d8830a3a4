/*
 * Fills the seven view fields of a ShowListAdapter.ViewHolder from a row's views on construction,
 * and sets them back to null on unbind so that the holder lets go of the views. The holder is kept
 * in target between the two calls, and unbind works only once.
 */
package com.branoro.luckymoney.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.luckymoney.R;

/**
 * Finds the views of ShowListAdapter's ViewHolder by id and clears them again on unbind.
 */
public class ShowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what makes a second unbind throw.
   */
  private ShowListAdapter.ViewHolder target;

  @UiThread
  public ShowListAdapter$ViewHolder_ViewBinding(ShowListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id in source and casts the view to the class; the quoted field name
    // goes into the error thrown when the view is missing or has another type.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.bestluck = Utils.findRequiredViewAsType(source, R.id.bestluck, "field 'bestluck'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  /**
   * A subclass that overrides unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the holder's fields can still be cleared after the field is
    // reset.
    ShowListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.bestluck = null;
    target.name = null;
    target.message = null;
    target.time = null;
    target.amount = null;
    target.type = null;
  }
}
