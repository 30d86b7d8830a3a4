/*
 * Binds the pattern grid, its message text, the preview grid and the cancel text of
 * PatternLockFragment, and clears them in unbind. Three ids are read from the connect resource
 * class and the cancel id from the imported wrap one.
 */
package com.drarezo.start.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.andrognito.patternlockview.PatternLockView;
import com.branoro.wrap.R;

/**
 * Finds the views of PatternLockFragment by id and clears them again on unbind.
 */
public class PatternLockFragment_ViewBinding implements Unbinder {
  private PatternLockFragment target;

  @UiThread
  public PatternLockFragment_ViewBinding(PatternLockFragment target, View source) {
    this.target = target;

    target.mPatternLockView = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.patter_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    target.mMsgTV = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.patter_lock_view_msg, "field 'mMsgTV'", TextView.class);
    target.mPatternPreView = Utils.findRequiredViewAsType(source, com.branoro.connect.R.id.pattern_pre, "field 'mPatternPreView'", PatternLockView.class);
    // R here is the imported com.branoro.wrap class, so moving the cancel id to another module
    // changes which resource this line resolves.
    target.mCancelTV = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatternLockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPatternLockView = null;
    target.mMsgTV = null;
    target.mPatternPreView = null;
    target.mCancelTV = null;
  }
}
