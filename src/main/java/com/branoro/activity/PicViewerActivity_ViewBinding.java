/*
 * Binds a PicViewerActivity's pager, page-number text and more-action view into its fields, reads
 * one string resource into it, and routes clicks on the more-action view to clickActionMore;
 * unbind undoes the view links. The one-argument constructor searches the window's decor view, and
 * the two-argument one accepts any root. Views are found by id and must exist, and clicks pass
 * through a debouncing listener framed by NBS click instrumentation.
 */
package com.branoro.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.commonui.widget.HackyViewPager;
import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PicViewerActivity_ViewBinding implements Unbinder {
  private PicViewerActivity target;

  /**
   * Kept so unbind can still detach the click listener after the target's own actionMore field has
   * been cleared.
   */
  private View actionMoreView;

  @UiThread
  public PicViewerActivity_ViewBinding(PicViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicViewerActivity_ViewBinding(final PicViewerActivity target, View source) {
    this.target = target;

    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", HackyViewPager.class);
    target.pagerNum = Utils.findRequiredViewAsType(source, R.id.pager_number, "field 'pagerNum'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.photo_view_action_more, "field 'actionMore' and method 'clickActionMore'");
    target.actionMore = view;
    actionMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clickActionMore();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    Context context = source.getContext();
    // Read once from the source view's context; unbind leaves this field set, unlike the view
    // fields.
    target.photo_viewer =context.getResources().getString(R.string.photo_viewer);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicViewerActivity target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoViewPager = null;
    target.pagerNum = null;
    target.actionMore = null;

    actionMoreView.setOnClickListener(null);
    actionMoreView = null;
  }
}
