/*
 * Assigns and clears the three view fields of QDGroupListViewFragment under ButterKnife's Unbinder
 * contract. The constructor looks each id up in source and throws if a view is missing or has the
 * wrong type. unbind nulls the fields and the stored target, so it can succeed only once.
 */
package com.drarezo.dev.uikit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class QDGroupListViewFragment_ViewBinding implements Unbinder {
  private QDGroupListViewFragment target;

  @UiThread
  public QDGroupListViewFragment_ViewBinding(QDGroupListViewFragment target, View source) {
    this.target = target;

    // Each lookup carries the field name in its description, so a failed lookup reports which
    // field could not be bound.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.cc_bar = Utils.findRequiredViewAsType(source, R.id.cc_bar, "field 'cc_bar'", CoordinatorLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QDGroupListViewFragment target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.cc_bar = null;
    target.mGroupListView = null;
  }
}
