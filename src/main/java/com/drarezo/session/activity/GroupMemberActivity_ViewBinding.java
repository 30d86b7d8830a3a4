/*
 * Connects GroupMemberActivity's view fields to its layout. The one-argument constructor uses the
 * window's decor view as the root, the two-argument one looks up each id and assigns the matching
 * field, and unbind clears those fields again.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeadersListView;
import com.branoro.connect.R;
import com.branoro.serviceno.widget.Sidebar;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // The views are found under the decor view, so the activity's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view has the wrong type, and names
    // the field in the message. The ids come from three R classes: connect, wrap and news.
    target.groupMemberList = Utils.findRequiredViewAsType(source, R.id.group_member_list, "field 'groupMemberList'", PullToRefreshStickyListHeadersListView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", Sidebar.class);
    target.emptyLayout = Utils.findRequiredView(source, com.branoro.wrap.R.id.empty_layout, "field 'emptyLayout'");
    target.dialogTv = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.dialog_tv, "field 'dialogTv'", TextView.class);
    target.selected = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.selected, "field 'selected'", RecyclerView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.confirmLayout = Utils.findRequiredView(source, R.id.confirm_layout, "field 'confirmLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberActivity target = this.target;
    // Calling unbind a second time fails, because the first call sets target to null before it
    // clears the seven view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupMemberList = null;
    target.sidebar = null;
    target.emptyLayout = null;
    target.dialogTv = null;
    target.selected = null;
    target.ok = null;
    target.confirmLayout = null;
  }
}
