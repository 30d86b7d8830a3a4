/*
 * Handles a click on one drop-down option. onClick first tells VdsAgent and
 * NBSActionInstrumentation about the click, then wraps the work in an AspectJ join point and
 * passes it through UiHook's around advice, whose closure runs onClick_aroundBody0. That body
 * works on the owning MailDropDownView's package-private fields. It moves the selection from
 * mSelectItem to the clicked view, notifies mOnItemClickListener, and then dismisses and clears
 * mPopupWindow.
 */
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
    final MailDropDownView dropDownView;

    static {
        // Builds the static join point once, when the class loads, before any click can reach
        // onClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MailDropDownView.java", MailDropDownView$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.view.MailDropDownView$1", "android.view.View",
                        "v", "", "void"), 81);
    }

    MailDropDownView$1(MailDropDownView outer) {
        this.dropDownView = outer;
    }

    static final void onClick_aroundBody0(MailDropDownView$1 target, View view, JoinPoint joinPoint) {
        // Only one option stays selected, because the previous one is cleared before the new one
        // is set.
        if (target.dropDownView.mSelectItem != null) {
            target.dropDownView.mSelectItem.setSelected(false);
        }
        view.setSelected(true);
        target.dropDownView.mSelectItem = view;
        if (target.dropDownView.mOnItemClickListener != null) {
            target.dropDownView.mOnItemClickListener.onItemClick(view);
        }
        // The popup is null when show has not been called or the popup is already gone. Clearing
        // it here means the next show builds a new popup.
        if (target.dropDownView.mPopupWindow != null) {
            target.dropDownView.mPopupWindow.dismiss();
            target.dropDownView.mPopupWindow = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The arguments array must keep this order, because the closure's run reads state[0]
            // as the listener, state[1] as the view and state[2] as the join point.
            hook.aroundJoinClickPoint(new MailDropDownView$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
