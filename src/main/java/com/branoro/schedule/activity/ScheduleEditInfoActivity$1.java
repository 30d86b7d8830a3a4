/*
 * Click listener for the Edit entry in the bubble popup menu. onClick reports the click to the two
 * tracking agents and builds an AspectJ join point. It then packs itself, the view and that join
 * point into a ScheduleEditInfoActivity$1$AjcClosure1 and passes it to
 * UiHook.aroundJoinClickPoint. The closure's run calls onClick_aroundBody0, which holds the real
 * logic: the creator of the item gets the edit screen, and anyone else gets a refusal toast.
 */
package com.branoro.schedule.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.daasuu.bl.BubbleLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.commonui.CommonApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ScheduleEditInfoActivity$1 implements View.OnClickListener
{
  /**
   * Describes the onClick execution join point; ajc$preClinit sets it in the static initializer,
   * so it is non-null before any instance exists.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final ScheduleEditInfoActivity activity;
  final BubbleLayout bubbleLayout;

  /**
   * Keeps the owning activity, whose item and context the click body reads, and the bubble, so it
   * can be hidden once editing starts.
   */
  ScheduleEditInfoActivity$1(ScheduleEditInfoActivity activity, BubbleLayout bubbleLayout)
  {
    this.activity = activity;
    this.bubbleLayout = bubbleLayout;
  }

  static final void onClick_aroundBody0(ScheduleEditInfoActivity$1 listener, View view, JoinPoint point)
  {
    // TextUtils.equals also counts two nulls as equal, so an item with no user id passes when the
    // last uid is null too.
    if (TextUtils.equals(listener.activity.item.getUserid(), CommonApplication.getApp().getLastUid()))
    {
      Intent intent = new Intent(listener.activity.getContext(), ScheduleEditActivity.class);
      // The item is passed as a Serializable extra under "fdid", the same key
      // ScheduleEditInfoActivity reads back in onCreate.
      intent.putExtra("fdid", listener.activity.item);
      listener.activity.startActivity(intent);
      // Hides only the bubble view inside the popup; the PopupWindow itself is not dismissed here.
      listener.bubbleLayout.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(listener.bubbleLayout, View.GONE);
      return;
    }
    // The message tells the user they are not the schedule's creator and cannot modify it.
    Toast toast = Toast.makeText(listener.activity.getContext(), "您不是该日程的创建者,无法修改!", Toast.LENGTH_SHORT);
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
      // The slot order this, view, join point must match the casts in
      // ScheduleEditInfoActivity$1$AjcClosure1.run, or replay fails with a ClassCastException.
      Object[] state = new Object[3];
      state[0] = this;
      state[1] = view;
      state[2] = point;
      hook.aroundJoinClickPoint(new ScheduleEditInfoActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
      // Not reached when the hook throws, because control jumps to the catch and the throwable is
      // rethrown unchanged.
      NBSActionInstrumentation.onClickEventExit();
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ScheduleEditInfoActivity.java", ScheduleEditInfoActivity$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.activity.ScheduleEditInfoActivity$1", "android.view.View", "v", "", "void"), 83);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
