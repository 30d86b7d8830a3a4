/*
 * Routes action bar clicks through two instrumentation agents and the UiHook around advice.
 * onClick reports the click, then builds a join point from the static part that the static
 * initializer set up. It hands UiHook a closure that calls the empty onClickBody when run.
 */
package com.branoro.commonui.actionbar;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义ActionBar
 */
@NBSInstrumented
public class CustomActionBar implements View.OnClickListener {

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this,v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // makeJP needs onClickJoinPoint, which the static block sets before any instance can
            // exist.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            //交给UiHook切面执行点击
            UiHook.aspectOf().aroundJoinClickPoint(new CustomActionBar$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            // The exit report is reached only when the hook returns normally. Any Throwable skips
            // it and is rethrown by sneakyThrow.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(CustomActionBar customActionBar,  View view,JoinPoint joinPoint) {
    }

    /**
     * The unchecked cast to T lets checked exceptions leave onClick without being declared. The
     * RuntimeException return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;
    /**
     * Builds the static part that describes the execution of onClick, with its declaring class and
     * its View parameter v.
     */
    private static void preClinit(){
        Factory factory = new Factory("CustomActionBar.java",CustomActionBar.class);
        onClickJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.branoro.commonui.actionbar.CustomActionBar","android.view.View","v","","void"),14);

    }

    static {
        preClinit();
    }
}
