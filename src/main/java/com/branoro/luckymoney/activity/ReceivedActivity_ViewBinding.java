/*
 * Wires ReceivedActivity to its layout. The constructor puts the pull-to-refresh list and the
 * empty-state view into the activity's fields and reads one string. unbind nulls the two views and
 * may run only once.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.luckymoney.R;

/**
 * Finds the views of ReceivedActivity by id and clears them again on unbind.
 */
public class ReceivedActivity_ViewBinding implements Unbinder {
  private ReceivedActivity target;

  @UiThread
  public ReceivedActivity_ViewBinding(ReceivedActivity target) {
    // Ids are searched from the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceivedActivity_ViewBinding(ReceivedActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once from resources. unbind leaves it set, as it holds no view.
    target.lm_spread_year = res.getString(R.string.lm_spread_year);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.empty_layout = null;
  }
}
