/*
 * ButterKnife binding for FoundListFragment. The constructor looks up each required view in the
 * inflated layout and assigns it to the fragment's package-visible fields; unbind sets them back
 * to null.
 */
package com.drarezo.found.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

public class FoundListFragment_ViewBinding implements Unbinder {
  private FoundListFragment target;

  @UiThread
  public FoundListFragment_ViewBinding(FoundListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout change surfaces as a failure in onCreateView.
    target.mc_common_title = Utils.findRequiredViewAsType(source, R.id.mc_common_title, "field 'mc_common_title'", TextView.class);
    target.mc_common_title_left = Utils.findRequiredViewAsType(source, R.id.mc_common_title_left, "field 'mc_common_title_left'", TextView.class);
    target.mc_common_title_right_ibtn = Utils.findRequiredViewAsType(source, R.id.mc_common_title_right_ibtn, "field 'mc_common_title_right_ibtn'", ImageButton.class);
    target.found_app_list = Utils.findRequiredViewAsType(source, R.id.found_app_list, "field 'found_app_list'", RecyclerView.class);
    // Uses an id from a different R class, without a type check, matching the plain View field.
    target.empty_layout = Utils.findRequiredView(source, com.branoro.wrap.R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundListFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mc_common_title = null;
    target.mc_common_title_left = null;
    target.mc_common_title_right_ibtn = null;
    target.found_app_list = null;
    target.empty_layout = null;
  }
}
