/*
 * Click listener for a group row's checkbox, whose real work is only a debug log line. onClick
 * first reports the click to VdsAgent and NBSActionInstrumentation. It then builds an AspectJ join
 * point and wraps this listener, the view and that join point in
 * ExpandableListAdapter$2$AjcClosure1. The closure goes to UiHook's aroundJoinClickPoint advice,
 * and onClick_aroundBody0 is reached only when that closure runs. onClickEventExit is reached only
 * when the advice returns normally.
 */
package com.branoro.course.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.log.MLog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ExpandableListAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ExpandableListAdapter this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpandableListAdapter.java", ExpandableListAdapter$2.class);
        // Built once during class initialisation, so every click reuses the same static part when
        // creating its join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.course.adapter.ExpandableListAdapter$2", "android.view.View", "v", "", "void"), 185);
    }

    ExpandableListAdapter$2(ExpandableListAdapter adapter) {
        this.this$0 = adapter;
    }

    /**
     * Only logs. The check state itself is tracked by the OnCheckedChangeListener that
     * getGroupView sets on the same checkbox.
     */
    static final void onClick_aroundBody0(ExpandableListAdapter$2 listener, View v, JoinPoint joinPoint) {
        MLog.d("CheckBox click");
    }

    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order listener, view, join point must match the indices that
            // ExpandableListAdapter$2$AjcClosure1.run reads back.
            Object[] closureState = new Object[]{this, v, joinPoint};
            hook.aroundJoinClickPoint(new ExpandableListAdapter$2$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes any throwable from the around advice on unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
