/*
 * Click listener for the footer row, created in FooterViewAdapter.onBindViewHolder with the
 * adapter and the holder it reports. onClick calls the VdsAgent and NBSActionInstrumentation click
 * hooks, builds a join point and hands a closure to UiHook's around advice. The real work in
 * onClickBody runs only when that advice proceeds through the closure, and it forwards the
 * holder's item view to the adapter's item click listener.
 */
package com.branoro.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.adapter.holder.FooterHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FooterAdapter$FooterViewAdapter$1 implements View.OnClickListener {
  /**
   * Static description of the onClick execution, filled once by ajc$preClinit in the static
   * initializer and reused by every makeJP call.
   */
  private static JoinPoint.StaticPart clickJoinPoint = null;

  final  FooterAdapter.FooterViewAdapter adapter;

  final  FooterHolder holder;

  static {
    ajc$preClinit();
  }

  FooterAdapter$FooterViewAdapter$1(FooterAdapter.FooterViewAdapter adapter, FooterHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("FooterAdapter.java", FooterAdapter$FooterViewAdapter$1.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.adapter.FooterAdapter$FooterViewAdapter$1", "android.view.View", "v", "", "void"), 104);
  }

  static final void onClickBody(FooterAdapter$FooterViewAdapter$1 listener, View view, JoinPoint joinPoint) {
    // The listener is read at click time, so one set after binding is still used; with none set
    // the click does nothing.
    if (FooterAdapter.FooterViewAdapter.getOnItemClickListener(listener.adapter) != null)
      FooterAdapter.FooterViewAdapter.getOnItemClickListener(listener.adapter).onItemClick(listener.holder.itemView);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      VdsAgent.onClick(this, view);
      NBSActionInstrumentation.onClickEventEnter(view, this);
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      UiHook uiHook = UiHook.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      uiHook.aroundJoinClickPoint(new FooterAdapter$FooterViewAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      NBSActionInstrumentation.onClickEventExit();
    } catch (Throwable thrown) {
      // Any throwable from the hooks or the body leaves onClick unwrapped through rethrow, and
      // onClickEventExit is then skipped.
      throw rethrow(thrown);
    }
  }

  // Rethrows the throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
