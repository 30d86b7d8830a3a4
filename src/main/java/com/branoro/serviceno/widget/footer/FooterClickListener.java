/*
 * Handles clicks on the footer row by passing each one through an AspectJ around advice before it
 * reaches the adapter's item click listener. The static part is built once, and each click
 * combines it with this listener and the view into a join point. onClick notifies VdsAgent and
 * NBSActionInstrumentation, wraps the listener, view and join point in a FooterClickClosure, and
 * hands it to UiHook. If that advice proceeds, the closure calls performClick. Any throwable from
 * this chain is rethrown unchanged.
 */
package com.branoro.serviceno.widget.footer;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FooterClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NSFooterAdapter.java", FooterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.serviceno.widget.footer.NSFooterAdapter$FooterViewAdapter$1", "android.view.View", "v", "", "void"), 107);
    }

    /**
     * performClick reads these fields at click time, so it uses whatever click listener the
     * adapter holds then.
     */
    final NSFooterAdapter.FooterViewAdapter outer;
    final NSFooterHolder holder;

    FooterClickListener(NSFooterAdapter.FooterViewAdapter adapter, NSFooterHolder holder) {
        this.outer = adapter;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order here must match the casts in FooterClickClosure.run.
            Object[] state = {this, v, jp};
            // The click body runs through the UI hook's around advice
            hook.aroundJoinClickPoint(new FooterClickClosure(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Forwards the click to the adapter's listener with the holder's item view. When no listener
     * is set, the click is dropped.
     */
    static final void performClick(FooterClickListener view, View v, JoinPoint jp) {
        if (view.outer.mOnItemClickListener != null) {
            view.outer.mOnItemClickListener.onItemClick(view.holder.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
