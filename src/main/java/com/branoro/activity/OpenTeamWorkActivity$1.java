/*
 * Click listener for the open-team-work button. onClick reports the click to two instrumentation
 * agents, then wraps the real body in a closure and passes it to UiHook's click advice. That body
 * subscribes an empty stream on the app pool, so loading and the blocking team creation run on a
 * pool thread rather than the click thread.
 */
package com.branoro.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.utils.AppUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class OpenTeamWorkActivity$1 implements View.OnClickListener {
    /**
     * Descriptor for onClick, built once in ajc$preClinit during class initialisation and shared
     * by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final OpenTeamWorkActivity activity;

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook uiHook = UiHook.aspectOf();
            Object[] closureArgs = new Object[]{this, v, joinPoint};
            // The closure reads this array by index as listener, view, join point, so the order
            // here must match its casts.
            uiHook.aroundJoinClickPoint(new OpenTeamWorkActivity$1$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // rethrow$ lets a checked Throwable escape onClick, which declares none.
            throw rethrow$(thrown);
        }
    }

    OpenTeamWorkActivity$1(OpenTeamWorkActivity activity) {
        this.activity = activity;
    }

    // Opens team work off the main thread once the empty stream terminates
    static final void onClick_aroundBody0(OpenTeamWorkActivity$1 listener, View view, JoinPoint joinPoint) {
        // Observable.empty completes at once without items, so doOnTerminate fires on the appPool
        // thread and the action runs there.
        Observable.empty().subscribeOn(AppUtil.appPool()).doOnTerminate(new OpenTeamWorkActivity$1$1(listener)).subscribe();
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OpenTeamWorkActivity.java", OpenTeamWorkActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.activity.OpenTeamWorkActivity$1", "android.view.View", "v", "", "void"), 67);
    }

    /**
     * The unchecked cast lets the compiler accept any Throwable as unchecked. The method never
     * returns, and its return type only allows callers to write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
