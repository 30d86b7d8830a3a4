/*
 * Butter Knife binding for GalleryPreviewActivity. The constructor looks up each view by resource
 * id under a root view and stores it in the activity's fields. unbind clears those fields again.
 * Binding must happen after the layout is set, and unbind may run only once per binding object.
 */
package com.drarezo.session.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.news.R;

public class GalleryPreviewActivity_ViewBinding implements Unbinder {
  private GalleryPreviewActivity target;

  @UiThread
  public GalleryPreviewActivity_ViewBinding(GalleryPreviewActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryPreviewActivity_ViewBinding(GalleryPreviewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent, so a
    // layout missing any of these views fails here rather than later.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    // The ids are taken from several generated R classes, and each must resolve to a view in this
    // layout.
    target.pageCount = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.page_count, "field 'pageCount'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.daasuu.bl.R.id.checkbox, "field 'checkbox'", McCheckBox.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.saicmotor.imap.R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.sourceCheck = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.source_check, "field 'sourceCheck'", McCheckBox.class);
    target.sourceCheckTv = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.source_check_tv, "field 'sourceCheckTv'", TextView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.send_btn, "field 'sendBtn'", McButton.class);
    // The toolbar and bottomBar fields are bound as plain View with no type cast.
    target.toolbar = Utils.findRequiredView(source, com.branoro.wrap.R.id.toolbar, "field 'toolbar'");
    target.bottomBar = Utils.findRequiredView(source, com.saicmotor.imap.R.id.bottom_bar, "field 'bottomBar'");
    target.imageEdit = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.p_session_image_edit, "field 'imageEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryPreviewActivity target = this.target;
    // A second unbind on the same binding throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    // Nulling every field drops the activity's references to the views.
    target.cancelBtn = null;
    target.pageCount = null;
    target.checkbox = null;
    target.viewpager = null;
    target.sourceCheck = null;
    target.sourceCheckTv = null;
    target.sendBtn = null;
    target.toolbar = null;
    target.bottomBar = null;
    target.imageEdit = null;
  }
}
