/*
 * Binds AppBytesActivity's content text view from the given root, or from the decor view by
 * default, and clears it on unbind.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class AppBytesActivity_ViewBinding implements Unbinder {
  private AppBytesActivity target;

  @UiThread
  public AppBytesActivity_ViewBinding(AppBytesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppBytesActivity_ViewBinding(AppBytesActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBytesActivity target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
