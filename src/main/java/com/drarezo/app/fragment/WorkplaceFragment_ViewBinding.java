/*
 * Binds WorkplaceFragment's view fields from a layout by resource id and clears them again. The
 * constructor looks up each view under source, mixing ids from the app's R and from
 * com.branoro.wrap.R, and unbind sets the same thirteen fields to null so the fragment holds no
 * views after its layout is gone.
 */
package com.drarezo.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkplaceFragment_ViewBinding implements Unbinder {
  private WorkplaceFragment target;

  @UiThread
  public WorkplaceFragment_ViewBinding(WorkplaceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error message.
    target.bv_main = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'bv_main'", BannerViewOne.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_bv_guide = Utils.findRequiredViewAsType(source, R.id.ll_bv_guide, "field 'll_bv_guide'", LinearLayout.class);
    target.appLayout = Utils.findRequiredViewAsType(source, R.id.fragment_app, "field 'appLayout'", LinearLayout.class);
    // Plain findRequiredView returns an untyped View and still throws when the id is absent.
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.cateTitle = Utils.findRequiredView(source, R.id.cate_title, "field 'cateTitle'");
    target.normalTitle = Utils.findRequiredView(source, R.id.normal_title, "field 'normalTitle'");
    target.weexList = Utils.findRequiredViewAsType(source, R.id.weex_list, "field 'weexList'", LinearLayout.class);
    target.empty_layout = Utils.findRequiredView(source, com.branoro.wrap.R.id.empty_layout, "field 'empty_layout'");
    target.empty_view = Utils.findRequiredView(source, com.branoro.wrap.R.id.empty_view, "field 'empty_view'");
    target.banner_layout = Utils.findRequiredView(source, R.id.banner_layout, "field 'banner_layout'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkplaceFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bv_main = null;
    target.pullRefreshLayout = null;
    target.mRecyclerView = null;
    target.ll_bv_guide = null;
    target.appLayout = null;
    target.btnMore = null;
    target.cateTitle = null;
    target.normalTitle = null;
    target.weexList = null;
    target.empty_layout = null;
    target.empty_view = null;
    target.banner_layout = null;
    target.scrollView = null;
  }
}
