/*
 * Handles a click by redialing the other party of a call. onClick feeds the click to two analytics
 * agents and then to UiHook's around advice, which reaches onClickBody through
 * V5ChatAdapter$7$AjcClosure1. onClickBody picks the other party's uid, asks Organization for that
 * user, and hands the result to V5ChatAdapter$7$1. That observer then performs the redial with
 * this listener's message and chat type.
 */
package com.drarezo.session.chat;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.muc.api.MucSdk;
import com.branoro.ConnectApplication;
import com.branoro.core.impl.Organization;
import com.branoro.rest.OrgRequestHeaderBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class V5ChatAdapter$7 implements View.OnClickListener {
   /**
    * Built once by ajc$preClinit at class load and shared by every instance.
    */
   private static JoinPoint.StaticPart clickJoinPoint = null;

   final V5ChatAdapter outer;
   final IMMessage message;
   /**
    * Passed unchanged to AvChatUtil.redial by V5ChatAdapter$7$1.
    */
   final int chatType;

   static {
      ajc$preClinit();
   }

   V5ChatAdapter$7(V5ChatAdapter adapter, IMMessage message, int chatType) {
      this.outer = adapter;
      this.message = message;
      this.chatType = chatType;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("V5ChatAdapter.java", V5ChatAdapter$7.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.session.chat.V5ChatAdapter$7", "android.view.View", "v", "", "void"), 1159);
   }

   static final void onClickBody(V5ChatAdapter$7 listener, View view, JoinPoint point) {
      // Redial the other party of the call: the sender if the message was sent to us, otherwise the receiver.
      String toId = listener.message.getToId();
      String selfUid = MucSdk.uid();
      // TextUtils.equals also counts two nulls as equal. Example: with toId "u1" and own uid "u1",
      // the sender from getFId is picked; with toId "u2", "u2" itself is picked.
      boolean isToSelf = TextUtils.equals(toId, selfUid);
      String fId;
      if(isToSelf) {
         fId = listener.message.getFId();
      } else {
         fId = listener.message.getToId();
      }

      // The user lookup runs on the io thread and the redial or the failure log on the main
      // thread, so the click handler returns at once.
      Organization.getInstance(ConnectApplication.getAppContext()).getUser(OrgRequestHeaderBuilder.min(), fId, MucSdk.appKey())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new V5ChatAdapter$7$1(listener, ConnectApplication.getAppContext(), fId));
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @Override
   @Instrumented
   public void onClick(View view) {
      try {
         VdsAgent.onClick(this, view);
         NBSActionInstrumentation.onClickEventEnter(view, this);
         JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
         UiHook hook = UiHook.aspectOf();
         Object[] args = new Object[]{this, view, point};
         // The closure bundles this listener, the view and the join point so the advice can
         // proceed into onClickBody.
         hook.aroundJoinClickPoint(new V5ChatAdapter$7$AjcClosure1(args).linkClosureAndJoinPoint(69648));
         NBSActionInstrumentation.onClickEventExit();
      } catch (Throwable thrown) {
         // Any throwable, checked or not, leaves onClick unchanged through rethrow, and
         // onClickEventExit is then not reached.
         throw rethrow(thrown);
      }
   }
}
