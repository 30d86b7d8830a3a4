/*
 * Expands and collapses the receiver names of a group message row when its top zone is tapped,
 * rotating the arrow icon to match. The tap passes through the same reporting hooks and UiHook
 * around advice as the send-again listener, and ViewTopZoneClickListenerAjcClosure1 calls
 * handleClick. The holder passed in at bind time supplies both the names TextView and the arrow.
 * The expanded state therefore lives in those views rather than in this listener.
 */
package com.branoro.assistant.adapter;

import android.animation.ObjectAnimator;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ViewTopZoneClickListener implements View.OnClickListener {
    /**
     * Holder of the row at bind time; the views it points to carry the expanded or collapsed
     * state.
     */
    final GroupMessageListAdapter.ViewHolder holder;
    final GroupMessageListAdapter adapter;

    ViewTopZoneClickListener(GroupMessageListAdapter adapter, GroupMessageListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    private static JoinPoint.StaticPart ajc$initDollar = null;
    static {
        initjp();
    }
    private static void initjp() {
        Factory factory = new Factory("GroupMessageListAdapter.java", ViewTopZoneClickListener.class);
        ajc$initDollar = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.assistant.adapter.GroupMessageListAdapter$2", "android.view.View", "v", "", "void"), 82);
    }

    static final void handleClick(com.branoro.assistant.adapter.ViewTopZoneClickListener viewTopZoneClickListener, View v, JoinPoint jp) {
        // Expands only when the names fill a single line and the arrow sits at 0 degrees. Any
        // other state collapses, including an arrow caught mid-animation.
        if (viewTopZoneClickListener.holder.names.getLineCount() == 1 && viewTopZoneClickListener.holder.ic_arrow.getRotation() == 0) {
            // Rotates the arrow from 0 to 90 degrees over 200 ms, easing in and out.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewTopZoneClickListener.holder.ic_arrow, "rotation", 0f, 90f);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.setDuration(200).start();
            viewTopZoneClickListener.holder.names.setSingleLine(false);
            return;
        }
        // Collapsing runs the reverse rotation, from 90 back to 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewTopZoneClickListener.holder.ic_arrow, "rotation", 90f, 0f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(200).start();
        viewTopZoneClickListener.holder.names.setSingleLine(true);
    }

    @RequiresApi(
            api = 16
    )
    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // As in the send-again listener, the closure state must keep the order listener, view,
            // join point.
            UiHook.aspectOf().aroundJoinClickPoint(new com.branoro.assistant.adapter.ViewTopZoneClickListenerAjcClosure1(new Object[]{this, view, Factory.makeJP(ajc$initDollar, this, this, view)}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
