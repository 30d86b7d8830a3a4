/*
 * Connects an AppFragment's view fields to the views of its layout, and clears them again. The
 * constructor fills each field by looking up its id in the source view, so the fields can be used
 * as soon as it returns. unbind nulls the same fields and can run only once for each binding.
 */
package com.drarezo.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of AppFragment; unbind clears them.
 */
public class AppFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private AppFragment target;

  @UiThread
  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of the wrong type, fails here with the
    // quoted field name instead of leaving the field null.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.bv_main = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'bv_main'", BannerViewOne.class);
    target.appLayout = Utils.findRequiredViewAsType(source, R.id.fragment_app, "field 'appLayout'", LinearLayout.class);
    target.manageButton = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'manageButton'", TextView.class);
    target.btnMore = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    // These ids come from com.branoro.wrap.R rather than the app's R, so the layout must contain
    // the recycler, refresh layout and cancel button declared in that module.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmartRefreshLayout.class);
    target.ll_bv_guide = Utils.findRequiredViewAsType(source, R.id.ll_bv_guide, "field 'll_bv_guide'", LinearLayout.class);
    target.cateTitle = Utils.findRequiredView(source, R.id.cate_title, "field 'cateTitle'");
    target.normalTitle = Utils.findRequiredView(source, R.id.normal_title, "field 'normalTitle'");
    target.cancelBtn = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppFragment target = this.target;
    // A second call throws rather than quietly nulling a fragment that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree it no longer shows.
    target.appBarLayout = null;
    target.bv_main = null;
    target.appLayout = null;
    target.manageButton = null;
    target.btnMore = null;
    target.mRecyclerView = null;
    target.pullRefreshLayout = null;
    target.ll_bv_guide = null;
    target.cateTitle = null;
    target.normalTitle = null;
    target.cancelBtn = null;
  }
}
