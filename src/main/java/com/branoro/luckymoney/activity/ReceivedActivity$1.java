/*
 * Opens the year picker when the header's year label is tapped. onClick reports the tap to
 * VdsAgent and brackets the hooked call with NBSActionInstrumentation enter and exit. Inside that
 * bracket it passes UiHook a closure over itself, the view and a join point, and the closure's run
 * calls onClick_aroundBody0. That body hides the tips dialog and shows a list dialog of the
 * activity's curYear strings, and ReceivedActivity$1$1 handles the choice.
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
class ReceivedActivity$1
        implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReceivedActivity activity;

    static
    {
        ajc$preClinit();
    }

    ReceivedActivity$1(ReceivedActivity activity)
    {
        this.activity = activity;
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ReceivedActivity.java", ReceivedActivity$1.class);//org.aspectj.runtime.reflect.Factory
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.ReceivedActivity$1", "android.view.View", "v", "", "void"), 116);
    }

    static final void onClick_aroundBody0(ReceivedActivity$1 listener, View view, JoinPoint joinPoint)
    {
        listener.activity.hideTipsDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.getActivity());
        builder.setTitle(R.string.lm_select_year);
        // The item listener gets this listener, not the activity, and reaches the activity through
        // its outer field; item indexes line up with curYear.
        builder.setItems(listener.activity.curYear, new ReceivedActivity$1$1(listener));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        try
        {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // state holds this, the view and the join point in the order
            // ReceivedActivity$1$AjcClosure1 reads them back.
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = Factory.makeJP(ajc$tjp_0, this, this, view);
            ReceivedActivity$1$AjcClosure1 closure = new ReceivedActivity$1$AjcClosure1(state);
            UiHook.aspectOf().aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given throwable unchanged: the cast to T is unchecked and erased, so checked
     * exceptions pass without being declared or wrapped, and the RuntimeException return type only
     * lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
