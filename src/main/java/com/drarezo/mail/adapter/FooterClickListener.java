package com.drarezo.mail.adapter;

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
    static {
         initJoinPoint();
    }

    final LoadingFooterAdapter adapter;
    final LoadingFooterAdapter.FooterHolder holder;

    FooterClickListener(LoadingFooterAdapter adapter, LoadingFooterAdapter.FooterHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    static final void onClickBody(FooterClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            listener.adapter.mOnItemClickListener.onItemClick(listener.holder.itemView);
        }
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("LoadingFooterAdapter.java", FooterClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.adapter.LoadingFooterAdapter$1", "android.view.View", "v", "", "void"), 58);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            FooterClickClosure closure = new FooterClickClosure(new Object[]{this, view, joinPoint});
            UiHook hook = UiHook.aspectOf();
            hook.aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static JoinPoint.StaticPart clickJoinPoint;
}
