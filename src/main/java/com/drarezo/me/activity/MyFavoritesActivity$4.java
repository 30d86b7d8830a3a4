/*
 * Handles clicks on the transfer button. Each click is reported to VdsAgent and to
 * NBSActionInstrumentation as an entered action. It is then packed with a join point into
 * MyFavoritesActivity$4$AjcClosure1 and run through UiHook's around-click advice, whose proceed
 * reaches onClick_aroundBody0 and calls the activity's transfer.
 */
package com.drarezo.me.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MyFavoritesActivity$4 implements View.OnClickListener {
   final MyFavoritesActivity activity;
   /**
    * Built once by the static initializer and shared by every click.
    */
   private static JoinPoint.StaticPart clickPoint = null;

   MyFavoritesActivity$4(MyFavoritesActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MyFavoritesActivity.java", MyFavoritesActivity$4.class);
      clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.MyFavoritesActivity$4", "android.view.View", "v", "", "void"), 177);
   }

   static final void onClick_aroundBody0(MyFavoritesActivity$4 listener, View v, JoinPoint point) {
       listener.activity.transfer();
   }

   @Override
   @Instrumented
   public void onClick(View v) {
       try {
           VdsAgent.onClick(this,v);
           // Enter is paired with onClickEventExit below. Exit is reached only when the advice
           // returns normally, because a throw jumps to rethrow.
           NBSActionInstrumentation.onClickEventEnter(v, this);
           JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
           // The state order is the order MyFavoritesActivity$4$AjcClosure1.run reads back.
           UiHook.aspectOf().aroundJoinClickPoint((new MyFavoritesActivity$4$AjcClosure1(new Object[]{this, v, point})).linkClosureAndJoinPoint(69648));
           NBSActionInstrumentation.onClickEventExit();
       } catch (Throwable e) {
           throw rethrow(e);
       }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
       // The erased cast lets a checked throwable pass unwrapped, and throw rethrow(e) ends the
       // catch in a throw statement.
       throw (T) thrown;
   }

   static {
      initJoinPoints();
   }
}
