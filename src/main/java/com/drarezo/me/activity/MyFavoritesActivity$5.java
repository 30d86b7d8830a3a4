/*
 * Handles clicks on the delete button. Each click is reported to VdsAgent and to
 * NBSActionInstrumentation. It is then packed with a join point into
 * MyFavoritesActivity$5$AjcClosure1 and run through UiHook's around-click advice, whose proceed
 * reaches onClick_aroundBody0. That calls onClickDelete, which either shows a toast or opens the
 * confirmation dialog.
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
class MyFavoritesActivity$5 implements View.OnClickListener {
   final MyFavoritesActivity activity;
   /**
    * Built once by the static initializer and shared by every click.
    */
   private static JoinPoint.StaticPart clickPoint = null;

   MyFavoritesActivity$5(MyFavoritesActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("MyFavoritesActivity.java", MyFavoritesActivity$5.class);
      clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.MyFavoritesActivity$5", "android.view.View", "v", "", "void"), 183);
   }

   static final void onClick_aroundBody0(MyFavoritesActivity$5 listener, View v, JoinPoint point) {
      // With no rows selected, this only shows a toast. Otherwise it opens the dialog whose Delete
      // button is MyFavoritesActivity$9.
      listener.activity.onClickDelete();
   }

   @Override
   @Instrumented
   public void onClick(View v) {
      try {
         VdsAgent.onClick(this,v);
         // Exit below is reached only when the advice returns normally, because a throw skips it
         // and goes to rethrow.
         NBSActionInstrumentation.onClickEventEnter(v, this);
         JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
         // The state order is the order MyFavoritesActivity$5$AjcClosure1.run reads back.
         UiHook.aspectOf().aroundJoinClickPoint((new MyFavoritesActivity$5$AjcClosure1(new Object[]{this, v, point})).linkClosureAndJoinPoint(69648));
         NBSActionInstrumentation.onClickEventExit();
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
