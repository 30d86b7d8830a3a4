/*
 * Click listener shared by the drop-down arrow icon and the email text in NavFragment. Each click
 * goes through the tracking agents and the UiHook around-advice, which proceeds via
 * NavFragment$3$AjcClosure1 into onClick_aroundBody0. That body opens the account drop-down only
 * when no popup has been built yet or the last one is no longer showing. As a result, repeated
 * taps while the popup is open do nothing.
 */
package com.drarezo.mail.activity.home;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NavFragment$3 implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
    final NavFragment navFragment;

    static {
        ajc$preClinit();
    }

    NavFragment$3(NavFragment navFragment) {
        this.navFragment = navFragment;
    }

    private static  void ajc$preClinit() {
        Factory factory = new Factory("NavFragment.java", NavFragment$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.home.NavFragment$3", "android.view.View", "v", "", "void"), 144);
    }

    /**
     * The popup field keeps pointing at the old window after it is dismissed, so the check must
     * test isShowing and not only null. Without it, a second popup would be built over a visible
     * one.
     */
    static final void onClick_aroundBody0(NavFragment$3 listener, View view1, JoinPoint point) {
        if (listener.navFragment.popupWindow == null || !listener.navFragment.popupWindow.isShowing()) {
            listener.navFragment.showAccountDropdown();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view1) {
        try {
            VdsAgent.onClick(this, view1);
            NBSActionInstrumentation.onClickEventEnter(view1, this);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view1);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view1, point};
            hook.aroundJoinClickPoint(new NavFragment$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
