/*
 * Fills RecommendFragment's list, empty-state text and empty-layout fields from source, the
 * fragment's inflated view, and reads base_url and pages_fdId from string resources. unbind nulls
 * only the view fields, so both strings survive. A second unbind throws, because target is cleared
 * first.
 */
package com.branoro.news.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.news.R;

/**
 * Finds the views of RecommendFragment by id and clears them again on unbind.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    // Throws if lv_recommend is missing or has another type, so the layout must declare it as a
    // PullToRefreshListView.
    target.lv_recommend = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'lv_recommend'", PullToRefreshListView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // base_url is read here from the same resource NewsBean uses as its client's base address.
    target.base_url = res.getString(R.string.base_url);
    target.pages_fdId = res.getString(R.string.pages_fdId);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // Fails on the second call, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_recommend = null;
    target.empty_tv = null;
    target.empty_layout = null;
  }
}
