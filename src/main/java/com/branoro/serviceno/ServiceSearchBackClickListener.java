/*
 * Click listener for the search screen's back arrow: onClick reports the click to VdsAgent and
 * NBSActionInstrumentation, wraps the listener, the view and a JoinPoint in a closure and hands it
 * to UiHook.aroundJoinClickPoint. When the advice proceeds, onClickBody calls goBack on the stored
 * activity. The static block runs ajc$preClinit at class initialization, so onClickStaticPart is
 * set before any instance exists.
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
class ServiceSearchBackClickListener implements View.OnClickListener {
    /**
     * Set once by ajc$preClinit and shared by every instance as the static half of each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * The activity whose goBack runs; fixed in the constructor.
     */
    final ServiceSearchActivity activity;

    ServiceSearchBackClickListener(ServiceSearchActivity activity) {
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
            hook.aroundJoinClickPoint(new ServiceSearchBackClickListener$ClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown unchanged, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reaches the activity through the listener the closure passes in and calls its goBack with
     * the clicked view.
     */
    static final void onClickBody(ServiceSearchBackClickListener searchPublicActivity, View v, JoinPoint thisJoinPoint) {
        searchPublicActivity.activity.goBack(v);
    }

    /**
     * Builds the method-execution StaticPart for onClick(View) that makeJP combines with each
     * call's target and view.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ServiceSearchActivity.java", ServiceSearchBackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.serviceno.ServiceSearchActivity$2", "android.view.View", "v", "", "void"), 83);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
