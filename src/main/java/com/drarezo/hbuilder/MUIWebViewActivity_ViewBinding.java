/*
 * Links MUIWebViewActivity's annotated view fields to views found by id, and later unlinks them.
 * Each lookup checks that the view exists and has the expected type, and names the field when
 * either check fails. The single-argument constructor searches the activity window's whole decor
 * view.
 */
package com.drarezo.hbuilder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.connect.R;

public class MUIWebViewActivity_ViewBinding implements Unbinder {
  private MUIWebViewActivity target;

  @UiThread
  public MUIWebViewActivity_ViewBinding(MUIWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MUIWebViewActivity_ViewBinding(MUIWebViewActivity target, View source) {
    this.target = target;

    target.webAppTitle = Utils.findRequiredViewAsType(source, R.id.web_app_title, "field 'webAppTitle'", TextView.class);
    target.webAppHeader = Utils.findRequiredViewAsType(source, R.id.web_app_header, "field 'webAppHeader'", RelativeLayout.class);
    target.iconIv = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.processTv = Utils.findRequiredViewAsType(source, R.id.process_tv, "field 'processTv'", TextView.class);
    target.updateModulePanel = Utils.findRequiredViewAsType(source, R.id.update_module_panel, "field 'updateModulePanel'", RelativeLayout.class);
    target.muiDialog = Utils.findRequiredViewAsType(source, R.id.mui_dialog, "field 'muiDialog'", RelativeLayout.class);
    target.containFrameLayout = Utils.findRequiredViewAsType(source, R.id.contain_frame_layout, "field 'containFrameLayout'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MUIWebViewActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to its views once unbinding is done.
    target.webAppTitle = null;
    target.webAppHeader = null;
    target.iconIv = null;
    target.processTv = null;
    target.updateModulePanel = null;
    target.muiDialog = null;
    target.containFrameLayout = null;
    target.toolbar = null;
  }
}
