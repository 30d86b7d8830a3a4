/*
 * Binds FeedbackActivity's annotated fields to views found by id under the given root, and routes
 * clicks on the commit view to clickSubmit between click tracing calls. Required lookups fail if a
 * view is missing or has the wrong type. unbind clears the fields and the listener and can succeed
 * only once.
 */
package com.drarezo.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.connect.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View R2_id_commit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The one-argument form uses the window's decor view as root, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.word_count, "field 'wordCount'", TextView.class);
    target.inputFeedback = Utils.findRequiredViewAsType(source, R.id.input_feedback, "field 'inputFeedback'", EditText.class);
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    target.addBg = Utils.findRequiredViewAsType(source, R.id.add_bg, "field 'addBg'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.commit, "method 'clickSubmit'");
    // The commit view is kept so that unbind can detach its listener.
    R2_id_commit = view;
    // The debouncing listener drops rapid repeat clicks, so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickSubmit(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind call throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.wordCount = null;
    target.inputFeedback = null;
    target.addLayout = null;
    target.imageLayout = null;
    target.addBg = null;

    R2_id_commit.setOnClickListener(null);
    R2_id_commit = null;
  }
}
