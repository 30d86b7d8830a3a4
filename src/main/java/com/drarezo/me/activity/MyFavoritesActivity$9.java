/*
 * Handles the Delete button of the confirmation dialog that onClickDelete opens. A press is
 * reported to VdsAgent, then packed with a join point into MyFavoritesActivity$9$AjcClosure1 and
 * run through UiHook's around-click advice. When the advice proceeds, onClick_aroundBody0 calls
 * the activity's delete, which sends the selected ids for removal.
 */
package com.drarezo.me.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MyFavoritesActivity$9 implements DialogInterface.OnClickListener {
   final MyFavoritesActivity activity;
   /**
    * Built once by the static initializer and shared by every press.
    */
   private static JoinPoint.StaticPart clickPoint = null;

   MyFavoritesActivity$9(MyFavoritesActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MyFavoritesActivity.java", MyFavoritesActivity$9.class);
      clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.MyFavoritesActivity$9", "android.content.DialogInterface:int", "dialog:which", "", "void"), 307);
   }

   static final void onClick_aroundBody0(MyFavoritesActivity$9 listener, DialogInterface dialog, int which, JoinPoint point) {
      // The button index is not used. The listener is attached only to the positive button.
      listener.activity.delete();
   }

   @Override
   @Instrumented
   public void onClick(DialogInterface dialog, int which) {
      try {
         VdsAgent.onClick(this,dialog,which);
         JoinPoint point = Factory.makeJP(clickPoint, this, this, dialog, Conversions.intObject(which));
         // The state order is the order MyFavoritesActivity$9$AjcClosure1.run reads back.
         UiHook.aspectOf().aroundJoinClickPoint((new MyFavoritesActivity$9$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), point})).linkClosureAndJoinPoint(69648));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The erased cast passes checked throwables on unwrapped.
      throw (T) thrown;
   }

   static {
      initJoinPoints();
   }
}
