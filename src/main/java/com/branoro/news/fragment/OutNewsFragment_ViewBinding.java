/*
 * Fills OutNewsFragment's list, empty-layout and empty-state text fields from source, the
 * fragment's inflated view, and reads outnews_fdId and no_data from resources. unbind nulls the
 * three view fields but keeps the strings. Because target is cleared first, unbinding twice
 * throws.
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
 * Finds the views of OutNewsFragment by id and clears them again on unbind.
 */
public class OutNewsFragment_ViewBinding implements Unbinder {
  private OutNewsFragment target;

  @UiThread
  public OutNewsFragment_ViewBinding(OutNewsFragment target, View source) {
    this.target = target;

    // Throws if lv_outnews is absent or is not a PullToRefreshListView.
    target.lv_outnews = Utils.findRequiredViewAsType(source, R.id.lv_outnews, "field 'lv_outnews'", PullToRefreshListView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from resources at bind time, so the fragment cannot use it until this binding has run.
    target.outnews_fdId = res.getString(R.string.outnews_fdId);
    target.no_data = res.getString(R.string.no_data);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutNewsFragment target = this.target;
    // A repeated unbind is rejected here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_outnews = null;
    target.empty_layout = null;
    target.empty_tv = null;
  }
}
