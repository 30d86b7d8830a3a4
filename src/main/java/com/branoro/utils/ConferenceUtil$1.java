/*
 * Click listener for the invite dialog's ignore button, which dismisses the shared
 * ConferenceUtil.dialog. A click is reported to GrowingIO and to the NBS action instrumentation.
 * The dismissal itself is wrapped in an AspectJ around-closure and handed to UiHook. The
 * join-point static part built in the static initializer must exist before any click, because
 * onClick builds each runtime join point from it.
 */
package com.branoro.utils;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
final class ConferenceUtil$1 implements View.OnClickListener {
    /**
     * Describes the execution of onClick(View) and is shared by every click; it stays null until
     * ajc$preClinit runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    ConferenceUtil$1() {
    }

    private static void ajc$preClinit() {
        Factory factory;
        factory = new Factory("ConferenceUtil.java", ConferenceUtil$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.utils.ConferenceUtil$1", "android.view.View", "view", "", "void"), 106);
    }

    /**
     * Holds the listener's real click action; it runs only through the closure passed to UiHook.
     */
    static final void onClick_aroundBody0(ConferenceUtil$1 conferenceUtil$1, View view, JoinPoint joinPoint) {
        // Relies on ConferenceUtil having set the static dialog before this listener was attached.
        ConferenceUtil.dialog.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Builds a fresh join point for this click, with this listener as both this and target
            // and the view as the argument.
            JoinPoint aroundJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            // The order listener, view, join point must match the casts in
            // ConferenceUtil$1$AjcClosure1.run.
            Object[] args = {this, view, aroundJoinPoint};
            hook.aroundJoinClickPoint(new ConferenceUtil$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            // Skipped if anything above throws, so enter and exit events are paired only on
            // success.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable th) {
            // onClick cannot declare checked exceptions, so any throwable from the hook leaves
            // unchanged through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
