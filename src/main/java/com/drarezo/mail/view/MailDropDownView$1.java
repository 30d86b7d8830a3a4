package com.drarezo.mail.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MailDropDownView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MailDropDownView this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MailDropDownView.java", MailDropDownView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.view.MailDropDownView$1", "android.view.View",
                        "v", "", "void"), 81);
    }

    MailDropDownView$1(MailDropDownView outer) {
        this.this$0 = outer;
    }

    /**
     * Real click handling: it moves the selection to the clicked view, notifies the listener, then
     * closes the popup. The listener runs before the dismiss, so it still sees the popup open.
     */
    static final void onClick_aroundBody0(MailDropDownView$1 target, View view, JoinPoint joinPoint) {
        if (target.this$0.mSelectItem != null) {
            target.this$0.mSelectItem.setSelected(false);
        }
        view.setSelected(true);
        target.this$0.mSelectItem = view;
        if (target.this$0.mOnItemClickListener != null) {
            target.this$0.mOnItemClickListener.onItemClick(view);
        }
        if (target.this$0.mPopupWindow != null) {
            target.this$0.mPopupWindow.dismiss();
            target.this$0.mPopupWindow = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The click is routed through UiHook, which decides whether the original body runs.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            hook.aroundJoinClickPoint(new MailDropDownView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Rethrows checked throwables from the advice without wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
