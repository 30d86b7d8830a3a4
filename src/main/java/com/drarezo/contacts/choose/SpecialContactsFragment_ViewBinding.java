/*
 * Puts SpecialContactsFragment's list view into its contactsList field when built and sets it back
 * to null on unbind.
 */
package com.drarezo.contacts.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of SpecialContactsFragment; unbind clears them.
 */
public class SpecialContactsFragment_ViewBinding implements Unbinder {
  private SpecialContactsFragment target;

  @UiThread
  public SpecialContactsFragment_ViewBinding(SpecialContactsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when contacts_list is missing or isn't a RecyclerView.
    target.contactsList = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialContactsFragment target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsList = null;
  }
}
