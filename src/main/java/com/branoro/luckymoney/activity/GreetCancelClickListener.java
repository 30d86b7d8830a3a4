/*
 * Click handler for the greeting popup's cancel label. A click first goes through VdsAgent and NBS
 * click tracking, then into UiHook's click advice as an OnClickClosure, whose run calls
 * onClickBody to close the popup through hideChoose. The static join point part is built once at
 * class initialization and reused for each click's runtime join point.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GreetCancelClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final CreateActivity activity;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("CreateActivity.java", GreetCancelClickListener.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.GreetCancelClickListener",
            "android.view.View", "v", "", "void"), 203);
  }

  GreetCancelClickListener(CreateActivity activity) {
    this.activity = activity;
  }

  /**
   * Does the actual click work by closing the popup through the activity; the view and the join
   * point go unused.
   */
  static final void onClickBody(GreetCancelClickListener listener, View view, JoinPoint joinPoint) {
    listener.activity.hideChoose();
  }

  @Override
  @Instrumented
  public void onClick(View paramView)
  {
    try {
      VdsAgent.onClick(this, paramView);
      NBSActionInstrumentation.onClickEventEnter(paramView, this);
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, paramView);
      UiHook hook = UiHook.aspectOf();
      // OnClickClosure.run reads this array by position, so the order must stay listener, view,
      // join point.
      Object[] state = { this, paramView, joinPoint };
      hook.aroundJoinClickPoint(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
      NBSActionInstrumentation.onClickEventExit();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
