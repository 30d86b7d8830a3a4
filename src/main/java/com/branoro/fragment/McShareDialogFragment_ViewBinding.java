/*
 * Fills the fragment's recycler view and cancel button fields from the given view by id, failing
 * if either is missing or of another type, and clears them again on unbind.
 */
package com.branoro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

public class McShareDialogFragment_ViewBinding implements Unbinder {
  private McShareDialogFragment target;

  @UiThread
  public McShareDialogFragment_ViewBinding(McShareDialogFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, com.branoro.news.R.id.cancel_btn, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    McShareDialogFragment target = this.target;
    // Clearing the target marks the binding as used, so a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.cancelBtn = null;
  }
}
