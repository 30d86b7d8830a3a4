/*
 * Binds SendMessageActivity's text field by type and attaches debounced listeners: the send view
 * calls clickSend and the layout view calls clickMessage. Each call is wrapped in instrumentation
 * enter and exit calls. unbind nulls the field and both listeners, and a second call throws
 * because target is already null.
 */
package com.branoro.luckymoney.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.luckymoney.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SendMessageActivity_ViewBinding implements Unbinder {
  private SendMessageActivity target;

  private View view2131427570;

  private View view2131427569;

  @UiThread
  public SendMessageActivity_ViewBinding(SendMessageActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendMessageActivity_ViewBinding(final SendMessageActivity target, View source) {
    this.target = target;

    View view;
    // This view is only a field with no click method, so it is found and cast in one step; a
    // missing view or one that is not an EditText throws.
    target.message_content = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'message_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.message_send, "method 'clickSend'");
    view2131427570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickSend();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The layout view gets its own debounced listener; a tap that reaches it closes the screen
    // without a result.
    view = Utils.findRequiredView(source, R.id.message_layout, "method 'clickMessage'");
    view2131427569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickMessage();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMessageActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_content = null;

    view2131427570.setOnClickListener(null);
    view2131427570 = null;
    view2131427569.setOnClickListener(null);
    view2131427569 = null;
  }
}
