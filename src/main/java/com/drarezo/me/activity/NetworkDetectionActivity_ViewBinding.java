/*
 * Looks up the content TextView for NetworkDetectionActivity under a root view and nulls that
 * field again on unbind. When only the activity is given, the search root is its decor view, so
 * the layout must already be set.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class NetworkDetectionActivity_ViewBinding implements Unbinder {
  private NetworkDetectionActivity target;

  @UiThread
  public NetworkDetectionActivity_ViewBinding(NetworkDetectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkDetectionActivity_ViewBinding(NetworkDetectionActivity target, View source) {
    this.target = target;

    // This throws if R.id.content is missing or is not a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkDetectionActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
