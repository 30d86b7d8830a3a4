package com.drarezo.found.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.wrap.R;

/**
 * Binds text1 and toolbar from the inflated view with ButterKnife, which throws if either view is
 * missing or of the wrong type. unbind clears both fields and works once; a second call throws
 * IllegalStateException.
 */
public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'text1'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail the null check above.
    this.target = null;

    target.text1 = null;
    target.toolbar = null;
  }
}
