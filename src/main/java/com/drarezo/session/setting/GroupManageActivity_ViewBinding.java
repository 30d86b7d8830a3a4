/*
 * Wires GroupManageActivity's view fields and click handlers to the views under a root view, and
 * undoes that on unbind. The two-argument constructor looks up each required view by id, casts the
 * text views to AppCompatTextView, and keeps the four clickable views so unbind can detach their
 * listeners. Each click passes through a debouncing listener and is wrapped in the performance
 * agent's enter and exit calls around the activity's handler. unbind works once: a second call
 * throws IllegalStateException because target is already null.
 */
package com.drarezo.session.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  private View viewTransfer;

  private View viewManager;

  private View viewJoinMode;

  private View viewInvite;

  @UiThread
  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    // Uses the window's decor view as root so lookups reach the content set by setContentView;
    // binding must therefore come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under the root, so every bound id must exist
    // in the bound layout.
    target.memberNumTV = Utils.findRequiredViewAsType(source, R.id.group_setting_member_num, "field 'memberNumTV'", AppCompatTextView.class);
    target.modeTV = Utils.findRequiredViewAsType(source, R.id.group_manager_mode, "field 'modeTV'", AppCompatTextView.class);
    target.inviteTV = Utils.findRequiredViewAsType(source, R.id.group_manager_invite, "field 'inviteTV'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.transfer_tv, "field 'transferTV' and method 'clickTransfer'");
    target.transferTV = Utils.castView(view, R.id.transfer_tv, "field 'transferTV'", AppCompatTextView.class);
    // Kept so unbind can clear this view's listener.
    viewTransfer = view;
    // The debouncing listener drops rapid repeat clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickTransfer(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_layout, "field 'manageLayout' and method 'clickGroupMember'");
    target.manageLayout = view;
    viewManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickGroupMember(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.join_mode_layout, "field 'joinModeLayout' and method 'clickJoinMode'");
    target.joinModeLayout = view;
    viewJoinMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickJoinMode(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_layout, "field 'inviteLayout' and method 'clickInvite'");
    target.inviteLayout = view;
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickInvite(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManageActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberNumTV = null;
    target.modeTV = null;
    target.inviteTV = null;
    target.transferTV = null;
    target.manageLayout = null;
    target.joinModeLayout = null;
    target.inviteLayout = null;

    // Clearing the listeners removes the views' references to the activity's handlers.
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewManager.setOnClickListener(null);
    viewManager = null;
    viewJoinMode.setOnClickListener(null);
    viewJoinMode = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
  }
}
