/*
 * Handles the top bar back button of QDGroupListViewFragment by popping the fragment back stack.
 * onClick first reports the click to VdsAgent and NBSActionInstrumentation. It then builds a join
 * point from the static part prepared at class load and hands a BackClickListener$AjcClosure1 to
 * UiHook's around advice, which runs onClick_aroundBody0. Any throwable from these steps is
 * rethrown unchanged.
 */
package com.drarezo.dev.uikit.fragment;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer before any instance exists, so it is ready when onClick
     * passes it to Factory.makeJP.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("QDGroupListViewFragment.java", BackClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.dev.uikit.fragment.QDGroupListViewFragment$1", "android.view.View", "v", "", "void"), 54);
    }

    final QDGroupListViewFragment fragment;

    BackClickListener(QDGroupListViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The closure calls this with state entries 0, 1 and 2 in parameter order. The join point is
     * accepted, but the body only pops the back stack.
     */
    static final void onClick_aroundBody0(BackClickListener listener, View v, JoinPoint point) {
        listener.fragment.popBackStack();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order must match the casts in BackClickListener$AjcClosure1.run: index 0 is the
            // listener, 1 the view and 2 the join point.
            Object[] state = {this, v, point};
            // The click body runs inside the UI hook's around advice
            hook.aroundJoinClickPoint(new BackClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // Reached only when the advice returns normally. A throw skips this exit call and goes
            // straight to rethrow.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets checked exceptions leave a method that declares none. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
