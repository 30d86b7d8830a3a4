/*
 * Finishes one activity when a dialog button is clicked, when the dialog is cancelled, or when it
 * is run as a Runnable. A click first goes to VdsAgent. It is then described by a join point built
 * from the static part made in the static initializer, and handed with a closure to the UiHook
 * aspect, whose around advice runs onClick_aroundBody0, which calls run. Cancel and direct runs
 * skip both hooks and call run directly.
 */
package com.branoro.brcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Simple listener used to finish an activity.
 */
public final class FinishListener implements
        DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener,
        Runnable {

  /**
   * Static description of the onClick execution, built once when the class loads and shared by
   * every join point made in onClick.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;

  private final Activity activityToFinish;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("FinishListener.java", FinishListener.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.branoro.brcode.decode.FinishListener",
                    "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 38);
  }

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  /**
   * Body that the closure invokes; the dialog, button index and join point are ignored and the
   * listener's activity is finished.
   */
  static final void onClick_aroundBody0(FinishListener listener, DialogInterface dialogInterface, int i,
                                        JoinPoint joinPoint) {
    listener.run();
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialogInterface, int i) {
    try {
      VdsAgent.onClick(this, dialogInterface, i);
      // The button index is boxed so it can travel in the join point's and closure's Object
      // argument arrays.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialogInterface, Conversions.intObject(i));
      UiHook hook = UiHook.aspectOf();
      Object[] args = {this, dialogInterface, Conversions.intObject(i), joinPoint};
      // route the click through the UI hook aspect, which runs the original body via the closure
      hook.aroundJoinClickPoint(new FinishListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any failure from the hooks or the body propagates unchanged, with checked exceptions not
      // wrapped.
      throw rethrow$(throwable);
    }
  }

  @Override
  public void run() {
    activityToFinish.finish();
  }

  /**
   * The cast to the inferred type T lets any Throwable, checked ones included, be thrown without
   * being declared; the RuntimeException return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
