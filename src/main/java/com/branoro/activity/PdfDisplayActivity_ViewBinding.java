/*
 * Looks up the PDF screen's views by id, checks their types and stores them in the activity's
 * fields. It later clears those fields again. The constructor binds from a source view, and unbind
 * releases the same fields. After unbind, target is null, so a second unbind fails.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class PdfDisplayActivity_ViewBinding implements Unbinder {
  private PdfDisplayActivity target;

  @UiThread
  public PdfDisplayActivity_ViewBinding(PdfDisplayActivity target) {
    // Binds against the window's decor view, so the layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfDisplayActivity_ViewBinding(PdfDisplayActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_pageno = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.tv_pageno, "field 'tv_pageno'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.relayout, "field 'relayout'", RelativeLayout.class);
    target.bt_next = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.bt_next, "field 'bt_next'", ImageButton.class);
    target.bt_pre = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.bt_pre, "field 'bt_pre'", ImageButton.class);
    // Looked up without a type check, so tv_reload only needs to be a View.
    target.tv_reload = Utils.findRequiredView(source, com.branoro.connect.R.id.tv_reload, "field 'tv_reload'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfDisplayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tv_amount = null;
    target.tv_pageno = null;
    target.relayout = null;
    target.bt_next = null;
    target.bt_pre = null;
    target.tv_reload = null;
  }
}
