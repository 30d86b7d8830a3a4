/*
 * Binds PackActivity's send image both as a field and as the clickSend trigger, and binds the
 * close view to clickClose. Each click goes through a debounced listener with instrumentation
 * enter and exit calls around it. unbind clears the field and both listeners, and it throws if
 * called a second time.
 */
package com.branoro.luckymoney.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.luckymoney.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PackActivity_ViewBinding implements Unbinder {
  private PackActivity target;

  private View view2131427533;

  private View view2131427532;

  @UiThread
  public PackActivity_ViewBinding(PackActivity target) {
    // Searches from the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackActivity_ViewBinding(final PackActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if lm_pack_ok_send is absent from the layout.
    view = Utils.findRequiredView(source, R.id.lm_pack_ok_send, "field 'lm_pack_ok_send' and method 'clickSend'");
    target.lm_pack_ok_send = Utils.castView(view, R.id.lm_pack_ok_send, "field 'lm_pack_ok_send'", ImageView.class);
    view2131427533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickSend();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_pack_ok_close, "method 'clickClose'");
    view2131427532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) { NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PackActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lm_pack_ok_send = null;

    // Removing the listeners drops their references to the activity.
    view2131427533.setOnClickListener(null);
    view2131427533 = null;
    view2131427532.setOnClickListener(null);
    view2131427532 = null;
  }
}
