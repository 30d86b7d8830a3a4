/*
 * ButterKnife binding for FoundWebFragment. It fills seven of the fragment's view fields from the
 * inflated layout, and unbind clears them.
 */
package com.drarezo.found.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FoundWebFragment_ViewBinding implements Unbinder {
  private FoundWebFragment target;

  @UiThread
  public FoundWebFragment_ViewBinding(FoundWebFragment target, View source) {
    this.target = target;

    target.drag_layout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'drag_layout'", RelativeLayout.class);
    target.loading_tv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loading_tv'", TextView.class);
    // container's id comes from a different R class than the other views, so that id must exist in
    // the layout being bound.
    target.container = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.container, "field 'container'", RelativeLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    // loadingLayout and mc_common_title_rl are bound as plain Views without a type check, unlike
    // the typed lookups around them.
    target.loadingLayout = Utils.findRequiredView(source, com.branoro.wrap.R.id.loading_layout, "field 'loadingLayout'");
    // loadingPb must be a MaterialProgressBar; an ordinary ProgressBar at this id fails the type
    // check.
    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loadingPb'", MaterialProgressBar.class);
    target.mc_common_title_rl = Utils.findRequiredView(source, R.id.mc_common_title_rl, "field 'mc_common_title_rl'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundWebFragment target = this.target;
    // Guards against double unbinding: target is nulled on the first call, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drag_layout = null;
    target.loading_tv = null;
    target.container = null;
    target.progress_bar = null;
    target.loadingLayout = null;
    target.loadingPb = null;
    target.mc_common_title_rl = null;
  }
}
