/*
 * Connects the four view fields of a WorkplaceFragmentV2 to its layout, and clears them again. The
 * constructor fills the fields by id from the source view, and unbind nulls them, once only.
 */
package com.drarezo.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of WorkplaceFragmentV2; unbind clears them.
 */
public class WorkplaceFragmentV2_ViewBinding implements Unbinder {
  private WorkplaceFragmentV2 target;

  @UiThread
  public WorkplaceFragmentV2_ViewBinding(WorkplaceFragmentV2 target, View source) {
    this.target = target;

    // The card list uses the app's R.id.card_list, while the refresh layout's id comes from the
    // com.branoro.wrap module. Any missing view fails here with its quoted field name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'mRecyclerView'", RecyclerView.class);
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.cateTitle = Utils.findRequiredView(source, R.id.cate_title, "field 'cateTitle'");
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkplaceFragmentV2 target = this.target;
    // The target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnMore = null;
    target.cateTitle = null;
    target.pullRefreshLayout = null;
  }
}
