/*
 * Handles the scan button. onClick reports the click to analytics and tracing hooks, then hands
 * the real work to the UiHook aspect through a ClickClosure. handleClick requests camera
 * permission on a stream tied to the fragment's lifecycle, and ScanPermissionConsumer reacts to
 * the answer. The static join-point descriptor is built once, when the class loads.
 */
package com.drarezo.found.fragment;

import android.Manifest;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ScanClickListener implements View.OnClickListener {
    /**
     * Shared by all instances and set once by the static initializer before any click can happen.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FoundListFragment.java", ScanClickListener.class);
        // Describes the click as a method-execution join point for an onClick(View) method
        // returning void.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.found.fragment.FoundListFragment$1", "android.view.View", "v", "", "void"), 95);
    }

    final FoundListFragment fragment;

    ScanClickListener(FoundListFragment fragment) {
        this.fragment = fragment;
    }


    // Actual click work, invoked through ClickClosure by the UiHook aspect
    static final void handleClick(ScanClickListener listener, View v, JoinPoint joinPoint) {
        // Composing with the fragment's bindToLifecycle ties the permission stream to the
        // fragment's lifecycle before the consumer subscribes.
        RxPermissionsUtils.request(listener.fragment.getContext(), Manifest.permission.CAMERA)
                .compose(listener.fragment.bindToLifecycle())
                .subscribe(new ScanPermissionConsumer(listener));
    }


    @Instrumented
    @Override
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The join point records this listener as both this and target, with the clicked view
            // as its sole argument.
            JoinPoint joinPoint = Factory.makeJP(ScanClickListener.clickJoinPoint, this, this, view);
            UiHook hook = UiHook.aspectOf();
            // Element order must match the casts in ClickClosure.run.
            Object[] objectArray = new Object[]{this, view, joinPoint};
            // The aspect receives the closure, and handleClick runs only when that closure's run
            // method is invoked.
            hook.aroundJoinClickPoint(new ClickClosure(objectArray).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // sneakyThrow always throws, rethrowing any Throwable, checked ones included,
            // unchanged; the outer throw only lets this branch end in a throw statement.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
