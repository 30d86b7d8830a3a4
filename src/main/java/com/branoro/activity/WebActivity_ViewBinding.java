/*
 * Binds WebActivity's web view by id from a root view and clears the field again on unbind.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of WebActivity by id and clears them again on unbind.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // The window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
