/*
 * Handles the positive button of the discard-edits dialog by finishing the editor activity.
 * onClick first reports the click to VdsAgent. It then runs the body through UiHook's around
 * advice, inside an IMGEditActivity$4$AjcClosure1 that carries the listener, the dialog, the boxed
 * button index and the join point built from the static part prepared at class load.
 */
package com.drarezo.pictureprocess;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class IMGEditActivity$4 implements DialogInterface.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final IMGEditActivity activity;

   static {
      ajc$preClinit();
   }

   IMGEditActivity$4(IMGEditActivity activity) {
      this.activity = activity;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("IMGEditActivity.java", IMGEditActivity$4.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.pictureprocess.IMGEditActivity$4", "android.content.DialogInterface:int", "dialog:which", "", "void"), 456);
   }

   /**
    * dialog and which are ignored, so any button this listener is attached to finishes the
    * activity.
    */
   static final void onClick_aroundBody0(IMGEditActivity$4 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
      listener.activity.finish();
   }

   // The click body runs through the UiHook aspect.
   @Override
   @Instrumented
   public void onClick(DialogInterface dialog, int which) {
      try {
         VdsAgent.onClick(this, dialog, which);
         // which is boxed with Conversions.intObject because the join point and the closure keep
         // their arguments as Objects.
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
         UiHook.aspectOf().aroundJoinClickPoint((new IMGEditActivity$4$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), joinPoint})).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Rethrows the Throwable unchecked; T is inferred as RuntimeException at the call, so checked
    * exceptions need no throws clause.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
