package com.drarezo.mail.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.activity.FolderInfoHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DropdownItemClickListener implements View.OnClickListener {
    static {
         initJoinPoint();
    }

    final MessageDropdownAdapter adapter;
    final MessageDropdownAdapter.ViewHolder holder;
    final FolderInfoHolder folderInfo;

    DropdownItemClickListener(MessageDropdownAdapter adapter, MessageDropdownAdapter.ViewHolder holder, FolderInfoHolder folderInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.folderInfo = folderInfo;
    }


    static final void onClickBody(DropdownItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemClickListener != null) {
            listener.adapter.mOnItemClickListener.onClick(listener.holder, listener.folderInfo);
        }
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("MessageDropdownAdapter.java", DropdownItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.adapter.MessageDropdownAdapter$1", "android.view.View", "v", "", "void"), 61);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            DropdownItemClickClosure closure = new DropdownItemClickClosure(new Object[]{this, view, joinPoint});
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
