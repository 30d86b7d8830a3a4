/*
 * Click listener for a row's content container. onClick notifies VdsAgent and
 * NBSActionInstrumentation, then gives a UserAdapter$2$AjcClosure1 to UiHook.aroundJoinClickPoint.
 * The closure's run calls handleClick, which passes the bound user to the adapter's item-click
 * listener. Unlike the delete listener, it holds no ViewHolder and reports no position. The static
 * join-point description is set up once, when the class initializes.
 */
package com.branoro.schedule.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.model.User;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class UserAdapter$2 implements android.view.View.OnClickListener {
  /**
   * Shared by all instances and set in preClinit.
   */
  private static JoinPoint.StaticPart clickPoint = null;
  final UserAdapter adapter;
  final User user;

  static {
    preClinit();
  }

  UserAdapter$2(UserAdapter adapter, User user) {
    this.adapter = adapter;
    this.user = user;
  }
  
  /**
   * Clicks are dropped while mOnItemClickListener is null. Because the listener is read at click
   * time, one set after binding still applies.
   */
  static final void handleClick(UserAdapter$2 listener, View view, JoinPoint joinPoint) {
    if (listener.adapter.mOnItemClickListener != null) {
      listener.adapter.mOnItemClickListener.onItemClick(listener.user);
    }
  }
  
  private static void preClinit() {
    Factory factory = new Factory("UserAdapter.java", UserAdapter$2.class);
    clickPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.branoro.schedule.adapter.UserAdapter$2", "android.view.View",
            "v", "", "void"), 66);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      VdsAgent.onClick(this, view);
      NBSActionInstrumentation.onClickEventEnter(view, this);
      JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, view);
      UiHook hook = UiHook.aspectOf();
      Object[] state = {this, view, joinPoint};
      hook.aroundJoinClickPoint(new UserAdapter$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      NBSActionInstrumentation.onClickEventExit();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // rethrows checked exceptions from the hook without declaring them
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
