/*
 * Click listener for a row's delete view. onClick notifies VdsAgent and NBSActionInstrumentation,
 * then passes a UserAdapter$1$AjcClosure1 to UiHook.aroundJoinClickPoint. The closure's run calls
 * handleClick, which gives the adapter's delete listener the row's current position and its user.
 * The static join-point description is built once when the class initializes. Any throwable from
 * the chain is rethrown unchanged.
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
class UserAdapter$1 implements android.view.View.OnClickListener {
  private static JoinPoint.StaticPart clickPoint = null;
  final UserAdapter adapter;
  final UserAdapter.ViewHolder holder;
  final User user;

  static {
    preClinit();
  }

  UserAdapter$1(UserAdapter adapter, UserAdapter.ViewHolder holder, User user) {
    this.adapter = adapter;
    this.holder = holder;
    this.user = user;
  }
  
  /**
   * The listener is read at click time. Nothing is removed here: removal is left to the delete
   * listener, for example by calling doDelete with the given position. getAdapterPosition returns
   * NO_POSITION (-1) for a row that is no longer bound, and that value is passed on without a
   * check.
   */
  static final void handleClick(UserAdapter$1 listener, View view, JoinPoint joinPoint) {
    if (listener.adapter.mOnDeleteListener != null) {
      listener.adapter.mOnDeleteListener.onDelete(listener.holder.getAdapterPosition(), listener.user);
    }
  }
  
  private static void preClinit() {
    Factory factory = new Factory("UserAdapter.java", UserAdapter$1.class);
    clickPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.branoro.schedule.adapter.UserAdapter$1", "android.view.View",
            "v", "", "void"), 58);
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
      hook.aroundJoinClickPoint(new UserAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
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
