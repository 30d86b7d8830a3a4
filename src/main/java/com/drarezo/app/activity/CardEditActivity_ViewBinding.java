/*
 * Binds CardEditActivity's content RecyclerView, looked up from the window's decor view or from a
 * given view. The lookup fails if R.id.content is missing or is not a RecyclerView. unbind nulls
 * the field again.
 */
package com.drarezo.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.news.R;

public class CardEditActivity_ViewBinding implements Unbinder {
  private CardEditActivity target;

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEditActivity target = this.target;
    // Clearing target first makes unbind a one-time call; a second call finds null and throws
    // instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
