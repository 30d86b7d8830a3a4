/*
 * Binds the activity's content RecyclerView. The one-argument constructor searches the window's
 * decor view, and findRequiredViewAsType fails if R.id.content is missing or is not a
 * RecyclerView. unbind clears the field and target, so a second call throws IllegalStateException.
 */
package com.drarezo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class SCardEditActivity_ViewBinding implements Unbinder {
  private SCardEditActivity target;

  @UiThread
  public SCardEditActivity_ViewBinding(SCardEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SCardEditActivity_ViewBinding(SCardEditActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SCardEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
