/*
 * Click listener for the chat_transfer_msg_merge_btn button of the transfer sheet. Each click is
 * reported to VdsAgent and NBSActionInstrumentation, then wrapped in a
 * ChatPopupMenuHelper$2$OnClickClosure and handed to the UiHook around advice, which reaches
 * onClickBody through the closure. onClickBody forwards the stored message collection with true as
 * the last argument and then closes the shared popup.
 */
package com.drarezo.session.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.base.BaseActivity;
import com.drarezo.session.chat.ChatMessageHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChatPopupMenuHelper$2 implements View.OnClickListener {

    /**
     * Filled once by the static initializer when the class loads, so it is already set when any
     * onClick builds a join point from it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    final BaseActivity activity;

    final Collection messageList;

    final PopupWindow popWindow;

    final ChatPopupMenuHelper helper;

    ChatPopupMenuHelper$2(ChatPopupMenuHelper helper, BaseActivity baseActivity, Collection collection, PopupWindow popupWindow) {
        this.helper = helper;
        this.activity = baseActivity;
        this.messageList = collection;
        this.popWindow = popupWindow;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The array order listener, view, join point must match the casts in the closure's
            // run; onClickBody runs only if the advice invokes the closure.
            UiHook.aspectOf().aroundJoinClickPoint(new ChatPopupMenuHelper$2$OnClickClosure(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // If the advice throws, onClickEventExit is not reached and the throwable leaves
            // onClick as it is.
            throw rethrow(thrown);
        }
    }

    // aroundJoinClickPoint declares Throwable; pass it on unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call and the cast is erased, so a checked
        // throwable passes through unwrapped; the method never returns normally.
        throw (T) thrown;
    }

    static final void onClickBody(ChatPopupMenuHelper$2 listener, View view, JoinPoint joinPoint) {
        // The true here is the only difference from ChatPopupMenuHelper$1, whose identical call
        // passes false.
        ChatMessageHelper.forwardMessage(listener.activity, listener.messageList, null, true);
        listener.popWindow.dismiss();
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatPopupMenuHelper.java", ChatPopupMenuHelper$2.class);
        clickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.drarezo.session.utils.ChatPopupMenuHelper$2", "android.view.View", "view", "", "void"), 205);
    }
}
