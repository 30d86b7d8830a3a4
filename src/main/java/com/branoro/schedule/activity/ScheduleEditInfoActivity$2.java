/*
 * Click listener for the cancel entry in the bubble popup menu. It follows the same tracking and
 * join-point path as the edit listener, and ScheduleEditInfoActivity$2$AjcClosure1.run reaches
 * onClick_aroundBody0. That body asks the activity's ScheduleInfoFragment to delete only when the
 * current user created the item; otherwise it shows the refusal toast.
 */
package com.branoro.schedule.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ScheduleEditInfoActivity$2 implements View.OnClickListener
{
  /**
   * Static description of the onClick join point, filled once by ajc$preClinit when the class
   * initializes.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ScheduleEditInfoActivity activity;

  ScheduleEditInfoActivity$2(ScheduleEditInfoActivity activity)
  {
    this.activity = activity;
  }

  static final void onClick_aroundBody0(ScheduleEditInfoActivity$2 listener, View view, JoinPoint point)
  {
    // Same ownership test as the edit listener, so two null ids also count as a match. It needs
    // activity.item and scheduleInfoFragment to be set already, which onCreate does before the
    // menu can be opened.
    if (TextUtils.equals(listener.activity.item.getUserid(), CommonApplication.getApp().getLastUid()))
    {
      // The deletion itself is done by the fragment; the popup is left as it is here.
      listener.activity.scheduleInfoFragment.clickDelete();
      return;
    }
    // Unlike the edit listener, this toast is built on the application context rather than the
    // activity.
    Toast toast = Toast.makeText(listener.activity.getApplicationContext(), "您不是该日程的创建者,无法修改!", Toast.LENGTH_SHORT);
    toast.show();
    VdsAgent.showToast(toast);
  }

  @Instrumented
  public void onClick(View view)
  {
    try
    {
      VdsAgent.onClick(this, view);
      NBSActionInstrumentation.onClickEventEnter(view, this);
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
      UiHook hook = UiHook.aspectOf();
      // The slots must stay in the order this, view, join point, because
      // ScheduleEditInfoActivity$2$AjcClosure1.run casts them by position.
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = point;
      hook.aroundJoinClickPoint(new ScheduleEditInfoActivity$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      NBSActionInstrumentation.onClickEventExit();
    }
    catch (Throwable thrown)
    {
      // rethrow$ passes any throwable on unchanged, including checked ones from the hook.
      throw rethrow$(thrown);
    }
  }
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ScheduleEditInfoActivity.java", ScheduleEditInfoActivity$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.activity.ScheduleEditInfoActivity$2", "android.view.View", "v", "", "void"), 96);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
