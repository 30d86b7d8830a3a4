/*
 * Fills five view fields of a GroupJoinActivity from ids under a root view: the group head image,
 * the group name, the quit-or-apply and start-chat buttons, and the leave tip. unbind sets the
 * same five fields back to null.
 */
package com.drarezo.session.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a GroupJoinActivity by id and clears them again on unbind.
 */
public class GroupJoinActivity_ViewBinding implements Unbinder {
  private GroupJoinActivity target;

  @UiThread
  public GroupJoinActivity_ViewBinding(GroupJoinActivity target) {
    // The one-argument form searches the whole decor view of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupJoinActivity_ViewBinding(final GroupJoinActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so a
    // mismatched layout shows up at bind time.
    target.groupHeadIv = Utils.findRequiredViewAsType(source, R.id.img_group_head, "field 'groupHeadIv'", ImageView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupNameTv'", TextView.class);
    target.quitOrApplyBtn = Utils.findRequiredViewAsType(source, R.id.quit_or_apply, "field 'quitOrApplyBtn'", TextView.class);
    target.startToGroupchatBtn = Utils.findRequiredViewAsType(source, R.id.start_to_groupchat, "field 'startToGroupchatBtn'", TextView.class);
    target.departGroupTip = Utils.findRequiredViewAsType(source, R.id.tv_depart_group_tip, "field 'departGroupTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupJoinActivity target = this.target;
    // Guards against unbinding twice. target is cleared before the fields, so any later call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupHeadIv = null;
    target.groupNameTv = null;
    target.quitOrApplyBtn = null;
    target.startToGroupchatBtn = null;
    target.departGroupTip = null;
  }
}
