/*
 * Wires ShowActivity to its layout. The constructor fills six view fields by id, attaches a
 * debounced back handler and reads six strings from resources. unbind nulls the views and detaches
 * the handler. The binding keeps the activity and the back view only until unbind, which must run
 * exactly once.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.branoro.luckymoney.R;

/**
 * Finds the views of ShowActivity by id, hooks up its click handlers and clears them again on unbind.
 */
public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  /**
   * The back view is kept only so unbind can remove its listener, since the activity has no field
   * for it.
   */
  private View view0;

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target) {
    // Ids are searched from the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowActivity_ViewBinding(final ShowActivity target, View source) {
    this.target = target;

    View view;
    // Each required view throws at once if it is absent or of the wrong type, naming the field.
    target.show_layout = Utils.findRequiredView(source, R.id.show_layout, "field 'show_layout'");
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.lm_show_footerbt = Utils.findRequiredViewAsType(source, R.id.lm_show_footerbt, "field 'lm_show_footerbt'", TextView.class);
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view0 = view;
    // The handler is debounced, and clickBack runs between the instrumentation's enter and exit
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickBack();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The strings are read once at bind time. unbind does not clear them, as they hold no view.
    target.lm_whose_luckymoney = res.getString(R.string.lm_whose_luckymoney);
    target.lm_whose_directional_luckymoney = res.getString(R.string.lm_whose_directional_luckymoney);
    target.lm_luckymoney = res.getString(R.string.lm_luckymoney);
    target.lm_luckymoney_detail = res.getString(R.string.lm_luckymoney_detail);
    target.lm_already_got = res.getString(R.string.lm_already_got);
    target.lm_show_direct_members = res.getString(R.string.lm_show_direct_members);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowActivity target = this.target;
    // A second unbind throws. target is nulled first, so the binding counts as cleared even if a
    // later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.show_layout = null;
    target.title_layout = null;
    target.title_tv = null;
    target.lm_show_footerbt = null;
    target.empty_layout = null;
    target.pullToRefreshListView = null;

    view0.setOnClickListener(null);
    view0 = null;
  }
}
