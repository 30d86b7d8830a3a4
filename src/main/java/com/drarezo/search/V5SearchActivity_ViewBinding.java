/*
 * Binds the views of V5SearchActivity's layout to its fields. The constructor looks up each view
 * by ID in the source view, which is the window's decor view by default, and assigns it to the
 * matching field. unbind clears those fields. Utils.findRequiredViewAsType fails when a view is
 * missing or of another type, naming the field in its message. The IDs come from several R
 * classes, so the layout must contain views with all of them.
 */
package com.drarezo.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.drarezo.widget.McButton;
import com.drarezo.widget.McSearchView;
import com.branoro.connect.R;

public class V5SearchActivity_ViewBinding implements Unbinder {
  private V5SearchActivity target;

  @UiThread
  public V5SearchActivity_ViewBinding(V5SearchActivity target) {
    // Binding from the decor view means setContentView must already have run, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V5SearchActivity_ViewBinding(V5SearchActivity target, View source) {
    this.target = target;

    // Each lookup checks the found view against the given class before assigning it, so a layout
    // change to another widget type fails here rather than later.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", McSearchView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.pager, "field 'pager'", ViewPager.class);
    target.label = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.label, "field 'label'", TextView.class);
    target.iconDescription = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.icon_description, "field 'iconDescription'", TextView.class);
    target.historyList = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.history_list, "field 'historyList'", FlexboxLayout.class);
    target.historyGroup = Utils.findRequiredViewAsType(source, R.id.history_group, "field 'historyGroup'", Group.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.history_layout, "field 'historyLayout'", ConstraintLayout.class);
    target.selectedCount = Utils.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCount'", TextView.class);
    target.scaleButton = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.scale_button, "field 'scaleButton'", FrameLayout.class);
    target.selectedList = Utils.findRequiredViewAsType(source, R.id.selected_list, "field 'selectedList'", RecyclerView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", McButton.class);
    // multipleBottomBar is bound as a plain View, so only its presence is checked, not its type.
    target.multipleBottomBar = Utils.findRequiredView(source, R.id.multiple_bottom_bar, "field 'multipleBottomBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    V5SearchActivity target = this.target;
    // A null target means unbind has already run; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails even if a later line throws.
    this.target = null;

    // Clearing every field stops the activity from holding view references after unbinding.
    target.searchView = null;
    target.tabLayout = null;
    target.pager = null;
    target.label = null;
    target.iconDescription = null;
    target.historyList = null;
    target.historyGroup = null;
    target.historyLayout = null;
    target.selectedCount = null;
    target.scaleButton = null;
    target.selectedList = null;
    target.okBtn = null;
    target.multipleBottomBar = null;
  }
}
