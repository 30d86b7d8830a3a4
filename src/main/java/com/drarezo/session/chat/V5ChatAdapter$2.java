/*
 * Makes a clickable span in chat text that passes a tap and its message to the adapter's
 * onNoticeClick listener when one is set, and draws itself in a fixed colour with no underline. A
 * tap first goes to the two analytics agents and then to UiHook's around advice, which runs
 * onClickBody through V5ChatAdapter$2$AjcClosure1. The static join-point part is built once at
 * class load and reused for every tap.
 */
package com.drarezo.session.chat;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.IMMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class V5ChatAdapter$2 extends ClickableSpan {
   /**
    * Set by ajc$preClinit in the static initializer and shared by all instances; each tap combines
    * it with this span and the view to make a new join point.
    */
   private static JoinPoint.StaticPart clickJoinPoint = null;

   final V5ChatAdapter outer;
   final IMMessage message;

   static {
      ajc$preClinit();
   }

   V5ChatAdapter$2(V5ChatAdapter adapter, IMMessage message) {
      super();
      this.outer = adapter;
      this.message = message;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("V5ChatAdapter.java", V5ChatAdapter$2.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.session.chat.V5ChatAdapter$2", "android.view.View", "widget", "", "void"), 583);
   }

   static final void onClickBody(V5ChatAdapter$2 span, View view, JoinPoint point) {
      // The listener from access$100 is read twice, once for the check and once for the call; when
      // it is null the tap does nothing.
      if(V5ChatAdapter.access$100(span.outer) != null) {
         V5ChatAdapter.access$100(span.outer).onNoticeClick(view, span.message);
      }

   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @Override
   @Instrumented
   public void onClick(@NonNull View view) {
      try {
         VdsAgent.onClick(this, view);
         NBSActionInstrumentation.onClickEventEnter(view, this);
         JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
         UiHook hook = UiHook.aspectOf();
         Object[] args = new Object[]{this, view, point};
         hook.aroundJoinClickPoint(new V5ChatAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
         NBSActionInstrumentation.onClickEventExit();
      } catch (Throwable thrown) {
         // Any throwable from the agents, the advice or the body lands here, and rethrow passes it
         // on unchanged, whether checked or not.
         throw rethrow(thrown);
      }
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      paint.setColor(-12737282);
      paint.setUnderlineText(false);
   }
}
