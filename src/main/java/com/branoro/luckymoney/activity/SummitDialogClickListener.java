/*
 * Positive-button handler for the confirmation dialog shown when the sum reaches 5000. VdsAgent
 * records the click, which is then handed to UiHook's click advice as a DialogClickClosure. Its
 * run calls onDialogClickBody, which goes on to payment through handlePay. Unlike the greeting
 * listeners, it adds no NBS enter or exit markers.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SummitDialogClickListener
  implements DialogInterface.OnClickListener
{
  private static JoinPoint.StaticPart onClickStaticPart = null;
  final CreateActivity activity;

  static {
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("CreateActivity.java", SummitDialogClickListener.class);
    onClickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.SummitDialogClickListener",
            "android.content.DialogInterface:int", "dialog:which", "", "void"), 368);
  }

  SummitDialogClickListener(CreateActivity activity) {
    this.activity = activity;
  }

  /**
   * Ignores both the dialog and the button index; it is attached only to the positive button.
   */
  static final void onDialogClickBody(SummitDialogClickListener listener, DialogInterface dialog, int which,
      JoinPoint joinPoint) {
    listener.activity.handlePay();
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which)
  {
    try {
      VdsAgent.onClick(this, dialog, which);
      JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
      UiHook hook = UiHook.aspectOf();
      // The button index is boxed so it fits in state, and DialogClickClosure reads the entries in
      // exactly this order.
      Object[] state = { this, dialog, Conversions.intObject(which), joinPoint };
      hook.aroundJoinClickPoint(new DialogClickClosure(state).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
