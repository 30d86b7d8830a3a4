/*
 * Binds TxtDisplayActivity's content and tvReload fields to views found under a source view, and
 * clears them on unbind. ButterKnife.bind finds this class by its name. If a view is missing or
 * has the wrong type, binding fails at once, and the message names the field.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class TxtDisplayActivity_ViewBinding implements Unbinder {
  private TxtDisplayActivity target;

  @UiThread
  public TxtDisplayActivity_ViewBinding(TxtDisplayActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TxtDisplayActivity_ViewBinding(TxtDisplayActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.tv_reload, "field 'tvReload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtDisplayActivity target = this.target;
    // unbind works only once: target is set to null below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.tvReload = null;
  }
}
