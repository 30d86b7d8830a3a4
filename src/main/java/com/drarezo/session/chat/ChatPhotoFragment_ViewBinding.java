/*
 * Connects a ChatPhotoFragment to the views of its inflated layout. The constructor looks up ten
 * views under the given root and stores each in a field of the fragment, and unbind sets the same
 * ten fields back to null. The binding holds the fragment only until unbind, so it can be unbound
 * once.
 */
package com.drarezo.session.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.widget.McButton;
import com.drarezo.widget.McCheckBox;
import com.branoro.connect.R;

public class ChatPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChatPhotoFragment target;

  @UiThread
  public ChatPhotoFragment_ViewBinding(ChatPhotoFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id has no view under source or the view
    // is of another type; the quoted text names the field in that message.
    target.photoListView = Utils.findRequiredViewAsType(source, R.id.photo_recycler_view, "field 'photoListView'", RecyclerView.class);
    target.no_pictures = Utils.findRequiredViewAsType(source, R.id.no_pictures, "field 'no_pictures'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.daasuu.bl.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.sendPhotoBtn = Utils.findRequiredViewAsType(source, R.id.send_photo, "field 'sendPhotoBtn'", McButton.class);
    target.openGalleryBtn = Utils.findRequiredViewAsType(source, R.id.open_gallery, "field 'openGalleryBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.previewNumberTv = Utils.findRequiredViewAsType(source, R.id.preview_number_tv, "field 'previewNumberTv'", TextView.class);
    target.previewCheckbox = Utils.findRequiredViewAsType(source, R.id.preview_checkbox, "field 'previewCheckbox'", McCheckBox.class);
    target.previewBar = Utils.findRequiredViewAsType(source, R.id.preview_bar, "field 'previewBar'", ConstraintLayout.class);
    target.imageEdit = Utils.findRequiredViewAsType(source, R.id.p_session_image_edit, "field 'imageEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a repeated call fails at the check above instead of clearing
    // the fields twice.
    this.target = null;

    // After this the fragment's view fields are null and must not be used until a new binding is
    // made.
    target.photoListView = null;
    target.no_pictures = null;
    target.checkbox = null;
    target.sendPhotoBtn = null;
    target.openGalleryBtn = null;
    target.cancelBtn = null;
    target.previewNumberTv = null;
    target.previewCheckbox = null;
    target.previewBar = null;
    target.imageEdit = null;
  }
}
