/*
 * Butter Knife binding for SAppFragment: the constructor looks up each view in the fragment's
 * layout and writes it into the fragment's fields, and unbind clears the same fields so the
 * fragment no longer holds the views. Both must list the same fields, and unbind works once per
 * binding.
 */
package com.drarezo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;
import com.branoro.widget.banner.BannerViewOne;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Finds the views of SAppFragment by id and clears them again on unbind.
 */
public class SAppFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private SAppFragment target;

  @UiThread
  public SAppFragment_ViewBinding(SAppFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view is not of
    // the given class, naming the field in the message, so every one of these views must exist.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.bv_main = Utils.findRequiredViewAsType(source, R.id.bv_main, "field 'bv_main'", BannerViewOne.class);
    target.ll_bv_guide = Utils.findRequiredViewAsType(source, R.id.ll_bv_guide, "field 'll_bv_guide'", LinearLayout.class);
    // These ids come from the com.branoro.wrap resources, not the app's own R.
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.appLayout = Utils.findRequiredViewAsType(source, R.id.fragment_app, "field 'appLayout'", LinearLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.btn_cancel, "field 'cancelBtn'", TextView.class);
    target.manageButton = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'manageButton'", TextView.class);
    target.cateTitle = Utils.findRequiredViewAsType(source, R.id.cate_title, "field 'cateTitle'", View.class);
    target.normalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, "field 'normalTitle'", View.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.appBarLayout = null;
    target.bv_main = null;
    target.ll_bv_guide = null;
    target.pullRefreshLayout = null;
    target.mRecyclerView = null;
    target.appLayout = null;
    target.cancelBtn = null;
    target.manageButton = null;
    target.cateTitle = null;
    target.normalTitle = null;
    target.btnMore = null;
  }
}
