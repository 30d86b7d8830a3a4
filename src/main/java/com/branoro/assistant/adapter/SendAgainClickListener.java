/*
 * Handles the "send again" tap on a group message row by opening GroupMessageSendActivity with
 * that message's names and uids, flagged as coming from history. onClick first reports the tap to
 * VdsAgent and NBSActionInstrumentation. It then wraps the real work in
 * SendAgainClickListenerAjcClosure1 and hands it to UiHook's around advice, which runs handleClick
 * through the closure. The exit event is reported afterwards.
 */
package com.branoro.assistant.adapter;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.assistant.activity.GroupMessageSendActivity;
import com.branoro.assistant.rest.result.AssistantMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class SendAgainClickListener implements View.OnClickListener {
    /**
     * Message captured when the row was bound; handleClick reads its names and uids.
     */
    final AssistantMessage item;
    final GroupMessageListAdapter adapter;

    SendAgainClickListener(GroupMessageListAdapter adapter, AssistantMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Join-point description shared by every instance, built once in the static initializer before
     * any click can use it.
     */
    private static JoinPoint.StaticPart ajc$initDollar = null;
    static {
        initjp();
    }
    private static void initjp() {
        Factory factory = new Factory("GroupMessageListAdapter.java", SendAgainClickListener.class);
        ajc$initDollar = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.assistant.adapter.GroupMessageListAdapter$1", "android.view.View", "v", "", "void"), 69);
    }

    static final void handleClick(com.branoro.assistant.adapter.SendAgainClickListener sendAgainClickListener, View v, JoinPoint jp) {
        // Uses the adapter's Context rather than the clicked view's, so the activity starts from
        // whatever context built the adapter.
        Intent intent = new Intent(sendAgainClickListener.adapter.context, GroupMessageSendActivity.class);
        intent.putExtra("historyNames", sendAgainClickListener.item.getNames());
        intent.putExtra("historyUids", sendAgainClickListener.item.getUids());
        intent.putExtra("isFromHistory", true);
        sendAgainClickListener.adapter.context.startActivity(intent);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Each click builds a new join point for this listener and view; the closure's state
            // array must keep the order listener, view, join point, because that is how its run
            // method unpacks it.
            UiHook.aspectOf().aroundJoinClickPoint(new com.branoro.assistant.adapter.SendAgainClickListenerAjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$initDollar, this, this, view)}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any Throwable from the hooks or the advice leaves onClick unchanged, even a checked
            // one that onClick cannot declare.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is cast at run time and the original
        // throwable is thrown as is; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
