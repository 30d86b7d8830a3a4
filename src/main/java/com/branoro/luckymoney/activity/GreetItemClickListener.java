/*
 * Item click handler for the greeting list. After VdsAgent and NBS tracking, the click goes to
 * UiHook's click advice as an OnItemClickClosure, whose run calls onItemClickBody. That body
 * copies the chosen greeting into the activity's greeting field and closes the popup. Position and
 * id are boxed with Conversions so they can travel in the Object[] state and be unboxed on the
 * other side.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.model.GreetInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GreetItemClickListener
  implements AdapterView.OnItemClickListener
{
  private static JoinPoint.StaticPart onItemClickStaticPart = null;
  final CreateActivity activity;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("CreateActivity.java", GreetItemClickListener.class);
    onItemClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick", "com.branoro.luckymoney.activity.GreetItemClickListener",
            "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 191);
  }

  GreetItemClickListener(CreateActivity activity) {
    this.activity = activity;
  }

  static final void onItemClickBody(GreetItemClickListener listener, AdapterView parent, View view, int position, long id,
      JoinPoint joinPoint)
  {
    // The row is read back from the adapter; a null item skips the text update, but the popup
    // still closes.
    GreetInfo item = (GreetInfo)parent.getItemAtPosition(position);
    if (item != null) {
      listener.activity.greeting_et.setText(item.getName());
    }
    listener.activity.hideChoose();
  }

  @Override
  @Instrumented
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try {
      VdsAgent.onItemClick(this, parent, view, position, id);
      NBSActionInstrumentation.onItemClickEnter(view, position, this);
      JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
          new Object[] { parent, view, Conversions.intObject(position), Conversions.longObject(id) });
      UiHook hook = UiHook.aspectOf();
      // The order must match OnItemClickClosure.run: listener, parent, view, position, id, join
      // point.
      Object[] state = { this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint };
      hook.aroundJoinClickPoint(new OnItemClickClosure(state).linkClosureAndJoinPoint(69648));
      // The exit marker runs only when the advice returns normally.
      NBSActionInstrumentation.onItemClickExit();
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
