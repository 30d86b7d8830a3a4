package com.drarezo.mail.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class AttachmentItemClickListener implements View.OnClickListener {
    static {
         initJoinPoint();
    }

    final AttachmentImageAdapter adapter;
    final AttachmentImageAdapter.ViewHolder holder;

    AttachmentItemClickListener(AttachmentImageAdapter adapter, AttachmentImageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    static final void onClickBody(AttachmentItemClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.adapter.mOnItemCheckChangeListener != null) {
            int position = listener.holder.getAdapterPosition();
            String path = listener.adapter.getPath(position);
            Boolean b = listener.adapter.selected.get(path);
            boolean is = b != null && b;
            if (is) {
                listener.holder.selected.setImageResource(R.drawable.mc_ic_original_uncheck);
                listener.adapter.selectImageList.remove(path);
            } else {
                listener.adapter.selectImageList.add(path);
                listener.holder.selected.setImageResource(R.drawable.mc_ic_original_check);
            }
            listener.adapter.selected.put(path, !is);
            listener.adapter.mOnItemCheckChangeListener.onCheckChange(view, position, !is);
        }
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("AttachmentImageAdapter.java", AttachmentItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.adapter.AttachmentImageAdapter$1", "android.view.View", "view", "", "void"), 103);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AttachmentItemClickClosure closure = new AttachmentItemClickClosure(new Object[]{this, view, joinPoint});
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
