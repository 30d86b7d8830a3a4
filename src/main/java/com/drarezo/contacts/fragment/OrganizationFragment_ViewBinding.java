/*
 * Fills the fragment's list and search view fields from the inflated layout and nulls them again
 * on unbind; findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.drarezo.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.widget.McSearchView;
import com.branoro.connect.R;

public class OrganizationFragment_ViewBinding implements Unbinder {
  private OrganizationFragment target;

  @UiThread
  public OrganizationFragment_ViewBinding(OrganizationFragment target, View source) {
    this.target = target;

    target.orgList = Utils.findRequiredViewAsType(source, R.id.org_list, "field 'orgList'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, com.drarezo.contacts.R.id.search, "field 'searchView'", McSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgList = null;
    target.searchView = null;
  }
}
