/*
 * Binds SignatureActivity's text input and its word count label by id from a root view, and sets
 * both to null on unbind.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branoro.connect.R;

/**
 * Finds the views of SignatureActivity by id and clears them again on unbind.
 */
public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    // Searches from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.word_number = Utils.findRequiredViewAsType(source, R.id.word_number, "field 'word_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // The target is nulled first, so any second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.word_number = null;
  }
}
