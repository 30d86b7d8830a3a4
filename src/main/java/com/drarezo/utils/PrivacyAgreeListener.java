/*
 * Handles clicks on the privacy popup's agree button. Each click is reported to two analytics
 * agents and then passed to the UiHook click advice inside a PrivacyAgreeClickClosure, whose run
 * calls handleAgreeClick. That method records the app build in ConfigBean and dismisses the popup
 * the listener was built with. The static join-point descriptor is created once in the static
 * initializer and combined with this listener and the view on every click.
 */
package com.drarezo.utils;

import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.bean.ConfigBean;
import com.branoro.common.sdk.util.URL;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class PrivacyAgreeListener implements View.OnClickListener {
    /**
     * The action that created this listener, together with the popup it showed.
     */
    final PrivacyPopupAction owner;
    final PopupWindow popupWindow;

    PrivacyAgreeListener(PrivacyPopupAction owner, PopupWindow popupWindow) {
        this.owner = owner;
        this.popupWindow = popupWindow;
    }

    /**
     * Stores URL.APP_BUILD under the "VERSION" key of the ConfigBean singleton, then closes this
     * listener's popup.
     */
    static final void handleAgreeClick(PrivacyAgreeListener listener, View v, JoinPoint joinPoint) {
        ConfigBean.getInstance().config("VERSION", URL.APP_BUILD);
        listener.popupWindow.dismiss();
    }

    /**
     * Assigned by initJoinPoints from the static block, so it is set before any click can arrive.
     */
    private static JoinPoint.StaticPart agreeClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(agreeClickJoinPoint, this, this, v);
            // The closure state [this, v, joinPoint] must stay in the order that
            // PrivacyAgreeClickClosure.run unpacks it.
            UiHook.aspectOf()
                    .aroundJoinClickPoint(new PrivacyAgreeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // A throwable from any hook leaves onClick unchanged, checked or not, through the
            // unchecked cast in rethrow; onClickEventExit is then skipped.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PopupUtil.java", PrivacyAgreeListener.class);
        // Describes the method execution that the join point stands for; the name and class
        // strings are passed as written.
        agreeClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.utils.PopupUtil$1$3", "android.view.View", "view", "", "void"), 100);
    }

    // Rethrows any throwable as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
