/*
 * Binds six MyQrCodeActivity views by id, searching from the window decor view or from a given
 * source view. icon, name, qrcodeView and both buttons are checked against their field types,
 * while qrcodeArea is taken as a plain View. ButterKnife.bind in onCreate_aroundBody0 runs it
 * after setContentView. unbind nulls those six fields and throws IllegalStateException on a second
 * call.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyQrCodeActivity_ViewBinding implements Unbinder {
  private MyQrCodeActivity target;

  @UiThread
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQrCodeActivity_ViewBinding(MyQrCodeActivity target, View source) {
    this.target = target;

    // The icon id is read from butterknife.R, the same R class MyQrCodeActivity imports for its
    // icon field, so both resolve the same id value.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.branoro.wrap.R.id.name, "field 'name'", TextView.class);
    target.qrcodeView = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.qrcode, "field 'qrcodeView'", ImageView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.save_btn, "field 'saveBtn'", Button.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.share_btn, "field 'shareBtn'", Button.class);
    target.qrcodeArea = Utils.findRequiredView(source, com.branoro.connect.R.id.qrcode_area, "field 'qrcodeArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.qrcodeView = null;
    target.saveBtn = null;
    target.shareBtn = null;
    target.qrcodeArea = null;
  }
}
