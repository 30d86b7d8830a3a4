/*
 * Click listener for one schedule row. onClick reports the click to VdsAgent and
 * NBSActionInstrumentation, then hands a ScheduleListAdapter$1$AjcClosure1 to
 * UiHook.aroundJoinClickPoint. The closure's run calls handleClick, which passes the holder's
 * current adapter position and the bound item to the adapter's item-click listener. The static
 * join-point description is built once in the class initializer and shared by all instances. Any
 * throwable from this chain is rethrown unchanged.
 */
package com.branoro.schedule.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.schedule.rest.result.CalendarInfoResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ScheduleListAdapter$1 implements android.view.View.OnClickListener {
  /**
   * Set by preClinit when the class initializes, before any instance can be clicked.
   */
  private static JoinPoint.StaticPart clickPoint = null;
  final ScheduleListAdapter adapter;
  final ScheduleListAdapter.ViewHolder holder;
  final CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item;

  static {
    preClinit();
  }

  ScheduleListAdapter$1(ScheduleListAdapter adapter, ScheduleListAdapter.ViewHolder holder, CalendarInfoResult.DataBean.CalendarsBean.UnitsBean item) {
    this.adapter = adapter;
    this.holder = holder;
    this.item = item;
  }
  
  /**
   * Reads the adapter's listener at click time, so a listener set after binding still gets clicks.
   * getAdapterPosition gives the row's current position, which can differ from the one it had when
   * bound.
   */
  static final void handleClick(ScheduleListAdapter$1 listener, View view, JoinPoint joinPoint) {
    if (listener.adapter.mOnItemClickListener != null) {
      listener.adapter.mOnItemClickListener.onItemClick(listener.holder.getAdapterPosition(), listener.item);
    }
  }
  
  private static void preClinit() {
    Factory factory = new Factory("ScheduleListAdapter.java", ScheduleListAdapter$1.class);
    clickPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.branoro.schedule.adapter.ScheduleListAdapter$1",
            "android.view.View", "v", "", "void"), 88);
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
      hook.aroundJoinClickPoint(new ScheduleListAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      // Skipped when the hook throws, because the exception leaves the try block first.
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
