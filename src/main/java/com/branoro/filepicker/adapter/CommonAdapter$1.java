/*
 * Handles taps on a row's checkbox. The click first passes through VdsAgent and the NBS click
 * instrumentation. It then goes through UiHook's click around advice, which runs
 * onClick_aroundBody0 via CommonAdapter$1$AjcClosure1. The body reverses the checkbox state and
 * forwards a click to the row, so the row listener makes the actual selection decision.
 */
package com.branoro.filepicker.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.widget.McCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CommonAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Owning adapter and this row's holder, captured at bind time. The holder supplies the row
     * view that the click is forwarded to.
     */
    final CommonAdapter adapter;
    final CommonHolder holder;

    static {
        ajc$preClinit();
    }

    CommonAdapter$1(CommonAdapter adapter, CommonHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new CommonAdapter$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    static final void onClick_aroundBody0(CommonAdapter$1 ajc$this, View v, JoinPoint joinPoint) {
        // The clicked view is cast to McCheckBox, so this listener must only be set on such a
        // view.
        McCheckBox checkBox = (McCheckBox)v;  //点击CheckBox时切换状态
        checkBox.setChecked(!checkBox.isChecked());
        // The row listener in CommonAdapter$2 reads the flipped state. If the box is now checked,
        // it unchecks it and removes the path. Otherwise it adds the path, or refuses at the
        // maximum.
        ajc$this.holder.itemView.performClick();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonAdapter.java", CommonAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.adapter.CommonAdapter$1", "android.view.View", "v", "", "void"), 60);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
