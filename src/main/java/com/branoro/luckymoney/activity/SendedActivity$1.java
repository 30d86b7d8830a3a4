/*
 * Opens the year picker when the header's year label is clicked. onClick reports the click to
 * VdsAgent and NBSActionInstrumentation, passes the body as a closure to UiHook's click advice,
 * and then closes the NBS action. onClick_aroundBody0 builds an AlertDialog listing the years in
 * curYear and attaches SendedActivity$1$1 to handle the pick. The join point static part is
 * created once, in the static initializer.
 */
package com.branoro.luckymoney.activity;

import android.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class SendedActivity$1 implements View.OnClickListener {
    final SendedActivity activity;


    SendedActivity$1(SendedActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v){
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,v);
            UiHook.aspectOf().aroundJoinClickPoint(new SendedActivity$1$AjcClosure1(new Object[]{this,v,joinPoint}).linkClosureAndJoinPoint(69648));
            // This runs only if the advice returns normally. A throw skips it and goes straight to
            // the catch.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(SendedActivity$1 listener, View v, JoinPoint joinPoint) {
        // Any loading tips dialog is hidden before the picker appears.
        listener.activity.hideTipsDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.getActivity());
        builder.setTitle(R.string.lm_select_year);
        // The items are the curYear strings, so the index the item listener receives maps straight
        // back into curYear. That listener keeps this one to reach the activity.
        builder.setItems(listener.activity.curYear, new SendedActivity$1$1(listener));
        AlertDialog d = builder.create();
        d.show();

        // VdsAgent is told about the dialog only after it is shown.
        VdsAgent.showDialog(d);
    }


    private final static void initJoinPoints() {
            Factory factory = new Factory("SendedActivity.java", SendedActivity$1.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.SendedActivity$1", "android.view.View", "v", "", "void"), 119);
	}
    private static JoinPoint.StaticPart joinPointStaticPart;
    static{
        initJoinPoints();
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable, checked or not, leave the method as it is.
        // Returning RuntimeException lets the caller write throw rethrow(...).
        throw (T) thrown;
    }
}
