/*
 * Wires SendedActivity to its layout. The constructor puts the pull-to-refresh list and the
 * empty-state view into the activity's fields and reads three strings. unbind nulls the two views
 * and may run only once.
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
 * Finds the views of SendedActivity by id and clears them again on unbind.
 */
public class SendedActivity_ViewBinding implements Unbinder {
  private SendedActivity target;

  @UiThread
  public SendedActivity_ViewBinding(SendedActivity target) {
    // Ids are searched from the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendedActivity_ViewBinding(SendedActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not a PullToRefreshListView, throws at once and names the
    // field.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

    Context context = source.getContext();
    Resources res = context.getResources();
    target.lm_my_send_luckymoney = res.getString(R.string.lm_my_send_luckymoney);
    target.lm_spread_year = res.getString(R.string.lm_spread_year);
    target.lm_total_sended = res.getString(R.string.lm_total_sended);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendedActivity target = this.target;
    // A second call throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.empty_layout = null;
  }
}
