/*
 * Click listener for the activity's tv_week view. Each tap goes first to VdsAgent and
 * NBSActionInstrumentation, then through UiHook's click advice as a
 * RepeatCycleActivity$2$AjcClosure1. That closure's run calls onClick_aroundBody0, which calls the
 * activity's clickDay. The JoinPoint for each click is built from a static part created once when
 * the class loads.
 */
package com.branoro.schedule.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class RepeatCycleActivity$2 implements View.OnClickListener {

    final RepeatCycleActivity activity;


    RepeatCycleActivity$2(RepeatCycleActivity activity) {
        this.activity = activity;
    }

    /**
     * Click body, called from the closure's run with the onClick state array; only the listener's
     * activity is used.
     */
    static final void onClick_aroundBody0(RepeatCycleActivity$2 listener, View view, JoinPoint joinPoint) {
        listener.activity.clickDay();
    }

    /**
     * The static block below assigns this through preClinit. The block must stay after this null
     * initializer, because static initializers run top to bottom.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("RepeatCycleActivity.java", RepeatCycleActivity$2.class);
        methodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.activity.RepeatCycleActivity$2", "android.view.View", "view", "", "void"), 59);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, this, this, view);

            UiHook uiHook = UiHook.aspectOf();
            // The closure reads these by position: listener, view, join point.
            Object[] state = { this, view, joinPoint };
            uiHook.aroundJoinClickPoint(new RepeatCycleActivity$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
            // This does not run if anything above throws, because the catch rethrows at once.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, even a checked one that onClick does not
            // declare.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
