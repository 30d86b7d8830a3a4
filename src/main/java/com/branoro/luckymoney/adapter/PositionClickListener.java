/*
 * Handles taps on a row's message prompt by sending each click through analytics calls and an
 * AspectJ around advice before opening the send-message screen for that row. onClick reports the
 * click and builds a join point from the static part prepared in the static block. It then hands a
 * PositionClickClosure holding this listener, the view and that join point to UiHook's advice.
 * When the advice proceeds, the closure calls onClickBody, which uses the stored adapter and
 * position.
 */
package com.branoro.luckymoney.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class PositionClickListener implements View.OnClickListener
{
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Row index captured when the listener was attached at bind time; it is passed unchanged to
     * showSendMessage.
     */
    final int position;
    final ShowListAdapter adapter;

    static
    {
        Factory factory = new Factory("ShowListAdapter.java", PositionClickListener.class);
        // Describes onClick(View v) returning void as a method-execution join point; every click
        // reuses this one static part.
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.adapter.ShowListAdapter$1",
                        "android.view.View", "v", "", "void"), 89);
    }

    PositionClickListener(ShowListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 留言处理
     */
    static final void onClickBody(PositionClickListener listener, View view, JoinPoint point)
    {
        // Does nothing when the adapter holds no activity.
        if (listener.adapter.activity != null) {
            listener.adapter.activity.showSendMessage(view, listener.position);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            // the click body runs through the UI hook aspect
            UiHook.aspectOf().aroundJoinClickPoint(new PositionClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Because sneakyThrow's type parameter is erased, a checked throwable from the advice
            // leaves onClick as it is, without wrapping, even though onClick declares none.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T) throwable;
    }
}
