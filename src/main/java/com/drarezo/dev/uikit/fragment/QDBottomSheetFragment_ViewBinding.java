/*
 * Links the bottom sheet fragment's top bar and list view to views found in the given root view,
 * and clears both links on unbind.
 */
package com.drarezo.dev.uikit.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class QDBottomSheetFragment_ViewBinding implements Unbinder {
  private QDBottomSheetFragment target;

  @UiThread
  public QDBottomSheetFragment_ViewBinding(QDBottomSheetFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, so a layout without these
    // ids fails during binding.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QDBottomSheetFragment target = this.target;
    // A second unbind throws because target has already been cleared, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mListView = null;
  }
}
