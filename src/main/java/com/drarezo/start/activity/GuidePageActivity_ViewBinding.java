/*
 * Looks up the guide screen's five views in a source view and assigns them to the activity's
 * fields, then nulls them again on unbind.
 */
package com.drarezo.start.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.wrap.R;
import com.rd.PageIndicatorView;

/**
 * Finds the views of GuidePageActivity by id and clears them again on unbind.
 */
public class GuidePageActivity_ViewBinding implements Unbinder {
  private GuidePageActivity target;

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target) {
    // With no source given, the whole window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.view_pager = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.guide_button = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.guide_button, "field 'guide_button'", Button.class);
    target.guide_skip = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.guide_skip, "field 'guide_skip'", TextView.class);
    // Only this id comes from the imported R; the other four are qualified to
    // com.branoro.connect.R.
    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePageActivity target = this.target;
    // A second unbind throws. The target is cleared first so this binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.guide_button = null;
    target.guide_skip = null;
    target.back_tv = null;
    target.pageIndicatorView = null;
  }
}
