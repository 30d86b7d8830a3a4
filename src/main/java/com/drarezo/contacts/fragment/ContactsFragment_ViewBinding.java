/*
 * Assigns ContactsFragment's four @BindView fields from views found under a root view and clears
 * them again on unbind. ContactsFragment.createView triggers it through ButterKnife.bind.
 */
package com.drarezo.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.btn_more, "field 'moreBtn'", AppCompatImageButton.class);
    target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
  }

  /**
   * target is cleared first, so a second unbind throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullRefreshLayout = null;
    target.mRecyclerView = null;
    target.moreBtn = null;
    target.titleLayout = null;
  }
}
