/*
 * Fills InNewsFragment's list, empty-state text and empty-layout fields from source, the
 * fragment's inflated view, and reads two string resources into it. unbind clears only the three
 * view fields; the strings stay set. The target is cleared first, so a second unbind throws.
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
 * Finds the views of InNewsFragment by id and clears them again on unbind.
 */
public class InNewsFragment_ViewBinding implements Unbinder {
  private InNewsFragment target;

  @UiThread
  public InNewsFragment_ViewBinding(InNewsFragment target, View source) {
    this.target = target;

    // Throws if lv_innews is absent from the layout or is not a PullToRefreshListView, so the
    // layout and this field must agree.
    target.lv_innews = Utils.findRequiredViewAsType(source, R.id.lv_innews, "field 'lv_innews'", PullToRefreshListView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    // Resources are taken from the view's own context, so no separate context has to be handed in.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.innews_fdId = res.getString(R.string.innews_fdId);
    target.no_data = res.getString(R.string.no_data);
  }

  @Override
  @CallSuper
  public void unbind() {
    InNewsFragment target = this.target;
    // Fails on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_innews = null;
    target.empty_tv = null;
    target.empty_layout = null;
  }
}
