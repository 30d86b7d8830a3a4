/*
 * Opens one login link on click, with the click passed through instrumentation and the UiHook
 * around advice. onClick reports the click to VdsAgent and NBSActionInstrumentation. It builds a
 * JoinPoint from the static part prepared once at class load. It then hands an HrefClickClosure of
 * listener, view and join point to aroundJoinClickPoint. In the shown code, onClickBody runs only
 * through that closure.
 */
package com.drarezo.start.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.map.sdk.rest.result.LoginHref;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class HrefClickListener implements View.OnClickListener {
    /**
     * addLoginHref creates one listener per inflated link view, each holding the LoginHref that
     * view was built from.
     */
    HrefClickListener(LoginActivityBak activity, LoginHref href) {
        this.activity = activity;
        this.href = href;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginActivityBak.java", HrefClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.start.activity.LoginActivityBak$11", "android.view.View", "v", "", "void"), 411); //UiHook
    }

    /**
     * Shared by every instance. The static initializer sets it before any click can arrive.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    @Instrumented    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // This listener is both the this and the target of the join point, and v is its only
            // argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v); //UiHook
            UiHook.aspectOf().aroundJoinClickPoint(new HrefClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
            // Skipped when the advice throws, because the exception jumps straight to the catch
            // block.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(HrefClickListener listener, View v, JoinPoint point) { //UiHook
        // Uses the href stored at construction, not anything read from the clicked view.
        listener.activity.toHref(listener.href);
    }

    static {
        initJoinPoints();
    }

    private final LoginActivityBak activity;
    private final LoginHref href;

    /**
     * Any Throwable, checked or not, leaves unchanged because the cast to T is erased. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
