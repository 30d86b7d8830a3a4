/*
 * Click listener for the chat_transfer_msg_cancel_btn button of the transfer sheet. A click is
 * reported to VdsAgent and NBSActionInstrumentation, then handed to the UiHook around advice as a
 * ChatPopupMenuHelper$3$OnClickClosure. The body reached through the closure only dismisses the
 * shared popup.
 */
package com.drarezo.session.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ChatPopupMenuHelper$3 implements View.OnClickListener {

    /**
     * Filled once by the static initializer when the class loads, before any onClick reads it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    final PopupWindow popWindow;

    final ChatPopupMenuHelper helper;

    ChatPopupMenuHelper$3(ChatPopupMenuHelper helper, PopupWindow popupWindow) {
        this.helper = helper;
        this.popWindow = popupWindow;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The array order listener, view, join point must match the casts in the closure's
            // run.
            UiHook.aspectOf().aroundJoinClickPoint(new ChatPopupMenuHelper$3$OnClickClosure(new Object[]{this, view, Factory.makeJP(clickStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // If the advice throws, onClickEventExit is skipped and the throwable propagates
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    // aroundJoinClickPoint declares Throwable; pass it on unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable through; the method never returns normally.
        throw (T) thrown;
    }

    static final void onClickBody(ChatPopupMenuHelper$3 listener, View view, JoinPoint joinPoint) {
        listener.popWindow.dismiss();
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatPopupMenuHelper.java", ChatPopupMenuHelper$3.class);
        clickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.drarezo.session.utils.ChatPopupMenuHelper$3", "android.view.View", "view", "", "void"), 212);
    }
}
