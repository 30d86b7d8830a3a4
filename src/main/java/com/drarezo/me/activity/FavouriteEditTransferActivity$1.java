/*
 * Handles taps on the toolbar cancel button by hiding the soft keyboard and calling the activity's
 * onBackPressed, which shows the confirm dialog. onClick first reports the tap to the GrowingIO
 * and NetworkBench agents. It then builds a join point and passes the body to the UiHook click
 * advice, wrapped in closure $1$AjcClosure1. The static block must fill the join point's static
 * part before any click arrives.
 */
package com.drarezo.me.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.map.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FavouriteEditTransferActivity$1 implements View.OnClickListener {
    /**
     * Stays null until the static block runs initJoinPoints, and after that is shared by every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    final FavouriteEditTransferActivity activity;

    FavouriteEditTransferActivity$1(FavouriteEditTransferActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FavouriteEditTransferActivity.java", FavouriteEditTransferActivity$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.FavouriteEditTransferActivity$1", "android.view.View", "v", "", "void"), 62);
    }

    /**
     * Static so the closure can call it with the listener passed in explicitly, and the listener's
     * activity field is the only state it uses.
     */
    static final void onClick_aroundBody0(FavouriteEditTransferActivity$1 listener, View view, JoinPoint point) {
        SystemUtil.hideSoftInput(listener.activity);
        listener.activity.onBackPressed();
    }

    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            // The state array order (listener, view, join point) must match the casts in the
            // closure's run method, or run fails with a ClassCastException.
            UiHook.aspectOf().aroundJoinClickPoint((new FavouriteEditTransferActivity$1$AjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // If the advice throws, onClickEventExit is skipped and the throwable leaves onClick
            // unchanged, checked or not.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
