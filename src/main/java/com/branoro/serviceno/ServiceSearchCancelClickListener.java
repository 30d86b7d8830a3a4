/*
 * Click listener for the search screen's cancel button: onClick reports the click to VdsAgent and
 * NBSActionInstrumentation, wraps the listener, the view and a JoinPoint in a closure and hands it
 * to UiHook.aroundJoinClickPoint. When the advice proceeds, onClickBody calls cancel on the stored
 * activity, which sets RESULT_OK for btn_cancel and goes back. The static block runs ajc$preClinit
 * at class initialization, so onClickStaticPart is set before any instance exists.
 */
package com.branoro.serviceno;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ServiceSearchCancelClickListener implements View.OnClickListener {
    /**
     * Set once by ajc$preClinit and shared by every instance as the static half of each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * The activity whose cancel runs; fixed in the constructor.
     */
    final ServiceSearchActivity activity;

    ServiceSearchCancelClickListener(ServiceSearchActivity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The array order this, v, joinPoint must match the indexes the closure's run reads.
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, v, joinPoint};
            hook.aroundJoinClickPoint(new ServiceSearchCancelClickListener$ClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reaches the activity through the listener the closure passes in and calls cancel with the
     * clicked view, whose id decides whether RESULT_OK is set.
     */
    static final void onClickBody(ServiceSearchCancelClickListener searchPublicActivity, View v, JoinPoint thisJoinPoint) {
        searchPublicActivity.activity.cancel(v);
    }

    /**
     * Builds the method-execution StaticPart for onClick(View) that makeJP combines with each
     * call's target and view.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceSearchActivity.java", ServiceSearchCancelClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.serviceno.ServiceSearchActivity$3", "android.view.View", "v", "", "void"), 91);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
