/*
 * Binds a GroupSettingActivity's views and clicks. The constructor looks up each required view by
 * id and stores it in the matching activity field. It then attaches debouncing click listeners
 * that forward to the activity's click methods. unbind nulls those fields and forgets the target,
 * so bind has to follow setContentView and unbind may run only once.
 */
package com.drarezo.session.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.connect.R;

/**
 * Binds the views of a GroupSettingActivity by id and routes its clicks and clears them again on unbind.
 */
public class GroupSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private GroupSettingActivity target;

  @UiThread
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    // Reused for each click-only view; those views are not stored in fields.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view is of another type. The
    // quoted description is used in that error's message.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.group_setting_icon, "field 'iconIV'", AppCompatImageView.class);
    target.groupNameTV = Utils.findRequiredViewAsType(source, R.id.group_setting_name, "field 'groupNameTV'", AppCompatTextView.class);
    target.groupIdTV = Utils.findRequiredViewAsType(source, R.id.group_setting_id, "field 'groupIdTV'", AppCompatTextView.class);
    target.memberNumTV = Utils.findRequiredViewAsType(source, R.id.group_setting_member_num, "field 'memberNumTV'", AppCompatTextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.group_setting_edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.managerLayout = Utils.findRequiredViewAsType(source, R.id.group_setting_manager_layout, "field 'managerLayout'", RelativeLayout.class);
    target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'memberRecyclerView'", RecyclerView.class);
    target.muteLayout = Utils.findRequiredViewAsType(source, R.id.group_mute_layout, "field 'muteLayout'", RelativeLayout.class);
    target.muteTV = Utils.findRequiredViewAsType(source, R.id.group_mute_tv, "field 'muteTV'", AppCompatTextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.stickySwitch = Utils.findRequiredViewAsType(source, R.id.sticky_switch, "field 'stickySwitch'", Switch.class);
    target.muteSwitch = Utils.findRequiredViewAsType(source, R.id.mute_switch, "field 'muteSwitch'", Switch.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.groupHeadLayout = Utils.findRequiredViewAsType(source, R.id.group_setting_head_layout, "field 'groupHeadLayout'", LinearLayout.class);
    target.cocoSetting = Utils.findRequiredViewAsType(source, R.id.p_session_group_coco_setting, "field 'cocoSetting'", TextView.class);
    target.cocoTips = Utils.findRequiredViewAsType(source, R.id.p_session_group_coco_tips, "field 'cocoTips'", View.class);
    // Click-only views are found with findRequiredView; only the listener keeps a link to the
    // target.
    view = Utils.findRequiredView(source, R.id.group_setting_brcode, "method 'clickBrcode'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged to the activity method.
        target.clickBrcode(p0);
      }
    });
    // The bulletin row forwards to clickBulletin.
    view = Utils.findRequiredView(source, R.id.group_setting_bulletin, "method 'clickBulletin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBulletin(p0);
      }
    });
    // The whole coco layout is the click target, not the coco setting text bound above.
    view = Utils.findRequiredView(source, R.id.coco_layout, "method 'clickCoco'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoco(p0);
      }
    });
    // The group file row forwards to clickGroupFile.
    view = Utils.findRequiredView(source, R.id.group_setting_group_file, "method 'clickGroupFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupFile(p0);
      }
    });
    // The group image row forwards to clickGroupImage.
    view = Utils.findRequiredView(source, R.id.group_setting_group_image, "method 'clickGroupImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupImage(p0);
      }
    });
    // The member layout forwards to clickGroupMember.
    view = Utils.findRequiredView(source, R.id.group_member_layout, "method 'clickGroupMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupMember(p0);
      }
    });
    // The group info row forwards to clickGroupInfo.
    view = Utils.findRequiredView(source, R.id.group_setting_group_info, "method 'clickGroupInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupInfo(p0);
      }
    });
    // The manage row forwards to clickGroupManage.
    view = Utils.findRequiredView(source, R.id.group_setting_manage, "method 'clickGroupManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGroupManage(p0);
      }
    });
    // The history row forwards to clickHistory.
    view = Utils.findRequiredView(source, R.id.group_setting_history, "method 'clickHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHistory(p0);
      }
    });
    // The message setting row forwards to clickMessageSetting.
    view = Utils.findRequiredView(source, R.id.group_setting_message_setting, "method 'clickMessageSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessageSetting(p0);
      }
    });
    // The clear row forwards to clickClear; it is the last listener attached.
    view = Utils.findRequiredView(source, R.id.group_setting_clear, "method 'clickClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear(p0);
      }
    });
  }

  /**
   * Releases the bound views; CallSuper requires any override to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupSettingActivity target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so this binding no longer refers to the
    // activity.
    this.target = null;

    // Only the fields set by findRequiredViewAsType are nulled; the click listeners stay on their
    // views.
    target.appBarLayout = null;
    target.iconIV = null;
    target.groupNameTV = null;
    target.groupIdTV = null;
    target.memberNumTV = null;
    target.editLayout = null;
    target.managerLayout = null;
    target.memberRecyclerView = null;
    target.muteLayout = null;
    target.muteTV = null;
    target.button = null;
    target.stickySwitch = null;
    target.muteSwitch = null;
    target.toolbarTitle = null;
    target.groupHeadLayout = null;
    target.cocoSetting = null;
    target.cocoTips = null;
  }
}
