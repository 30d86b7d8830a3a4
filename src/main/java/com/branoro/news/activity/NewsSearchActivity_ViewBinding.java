/*
 * Binds NewsSearchActivity's views, cancel click and strings by resource id, and undoes the
 * bindings in unbind. The constructors must run after the layout is set, because each required
 * view lookup throws if its id is missing from source.
 */
package com.branoro.news.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branoro.news.R;
import com.branoro.news.widget.DrawableEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NewsSearchActivity_ViewBinding implements Unbinder {
  private NewsSearchActivity target;

  private View cancelView;

  @UiThread
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
    // Uses the window's decor view as the source, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSearchActivity_ViewBinding(final NewsSearchActivity target, View source) {
    this.target = target;

    View view;
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", DrawableEditText.class);
    target.lv_search = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", PullToRefreshListView.class);
    target.delete_ib = Utils.findRequiredViewAsType(source, R.id.delete_ib, "field 'delete_ib'", ImageButton.class);
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    view = Utils.findRequiredView(source, R.id.cancel_bt, "method 'clickCancel'");
    cancelView = view;
    // DebouncingOnClickListener drops clicks that follow too closely; each click it keeps is
    // reported to NBSActionInstrumentation around clickCancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
		NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickCancel();
		NBSActionInstrumentation.onClickEventExit();
      }
    });

    Resources res = source.getContext().getResources();
    target.message1 = res.getString(R.string.message1);
    target.message2 = res.getString(R.string.message2);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSearchActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields and the cancel listener are released; message1 and message2 keep their
    // strings.
    target.search_et = null;
    target.lv_search = null;
    target.delete_ib = null;
    target.emptyLayout = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
