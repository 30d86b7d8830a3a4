/*
 * Connects each annotated view field of V5MeFragment to its view in the inflated layout, then
 * releases them. The constructor looks up every id in source and assigns it to the fragment.
 * Teardown goes through unbind, which can succeed only once.
 */
package com.drarezo.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarezo.me.widget.ZoomInScrollView;
import com.drarezo.sticker.emojicon.EmojiconTextView;
import com.branoro.connect.R;

public class V5MeFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; its nulling marks the bindings as cleared.
   */
  private V5MeFragment target;

  @UiThread
  public V5MeFragment_ViewBinding(V5MeFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not the expected type. The quoted field name is
    // used in that error message.
    target.editTV = Utils.findRequiredViewAsType(source, R.id.me_edit, "field 'editTV'", AppCompatTextView.class);
    target.qrcodeIV = Utils.findRequiredViewAsType(source, R.id.me_qrcode, "field 'qrcodeIV'", AppCompatImageView.class);
    target.mailTV = Utils.findRequiredViewAsType(source, R.id.me_mail, "field 'mailTV'", AppCompatTextView.class);
    target.walletTV = Utils.findRequiredViewAsType(source, R.id.me_wallet, "field 'walletTV'", AppCompatTextView.class);
    target.favoriteTV = Utils.findRequiredViewAsType(source, R.id.me_favorite, "field 'favoriteTV'", AppCompatTextView.class);
    target.settingTV = Utils.findRequiredViewAsType(source, R.id.me_setting, "field 'settingTV'", AppCompatTextView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.me_head, "field 'headIV'", AppCompatImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'nameTV'", AppCompatTextView.class);
    target.sexIV = Utils.findRequiredViewAsType(source, R.id.me_sex, "field 'sexIV'", AppCompatImageView.class);
    target.meInfoLayout = Utils.findRequiredViewAsType(source, R.id.me_info_layout, "field 'meInfoLayout'", RelativeLayout.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.nav_signature, "field 'stateTV'", EmojiconTextView.class);
    target.zoomInScrollView = Utils.findRequiredViewAsType(source, R.id.me_layout, "field 'zoomInScrollView'", ZoomInScrollView.class);
    target.meHeaderInfoLayout = Utils.findRequiredViewAsType(source, R.id.me_header_info_layout, "field 'meHeaderInfoLayout'", LinearLayout.class);
    // Fetched as a plain View because the field needs no cast.
    target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
    target.installQrCode = Utils.findRequiredView(source, R.id.me_install_qrcode, "field 'installQrCode'");
  }

  @Override
  @CallSuper
  public void unbind() {
    V5MeFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding is marked released even before the
    // field clearing runs.
    this.target = null;

    // Nulling every field stops the fragment from holding views of a destroyed layout.
    target.editTV = null;
    target.qrcodeIV = null;
    target.mailTV = null;
    target.walletTV = null;
    target.favoriteTV = null;
    target.settingTV = null;
    target.headIV = null;
    target.nameTV = null;
    target.sexIV = null;
    target.meInfoLayout = null;
    target.stateTV = null;
    target.zoomInScrollView = null;
    target.meHeaderInfoLayout = null;
    target.placeholder = null;
    target.installQrCode = null;
  }
}
