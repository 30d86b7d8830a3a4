/*
 * Forwards taps on the no-reminder option to RemindActivity.clickTime through tracking hooks.
 * onClick notifies the tracking agents and builds a join point from the static part made at class
 * load. It then passes UiHook a closure holding the listener, view and join point, and the
 * closure's run calls onClick_aroundBody0.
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
class RemindActivity$1 implements View.OnClickListener {
            /**
             * Set once by the static initializer, so it exists before any onClick can read it.
             */
            private static JoinPoint.StaticPart ajc$tjp_0 = null;
            final RemindActivity activity;

            static {
                ajc$preClinit();
            }

            private static void ajc$preClinit() {
                Factory factory;
                ajc$tjp_0 = (factory = new Factory("RemindActivity.java", RemindActivity$1.class))
                        .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.branoro.schedule.activity.RemindActivity$1",
                        "android.view.View", "view", "", "void"), 64);
            }

            RemindActivity$1(RemindActivity activity) {
                this.activity = activity;
            }

            // Body of onClick, invoked through the UiHook around advice
            static final void onClick_aroundBody0(RemindActivity$1 listener, View view, JoinPoint point) {
                // Ends the activity with a reminder value of -1.
                listener.activity.clickTime();
            }

            @Override
            @Instrumented
            public void onClick(View view) {
                try {
                    VdsAgent.onClick(this, view);
                    NBSActionInstrumentation.onClickEventEnter(view,this);
                    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
                    UiHook hook = UiHook.aspectOf();
                    // The closure casts index 0 to the listener, 1 to the view and 2 to the join
                    // point, so this order must hold.
                    Object[] state = {this, view, point};
                    hook.aroundJoinClickPoint(new RemindActivity$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
                    // Skipped if anything above throws.
                    NBSActionInstrumentation.onClickEventExit();
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            /**
             * T is inferred as RuntimeException at the call, so checked throwables leave onClick
             * without a throws clause.
             */
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

}
