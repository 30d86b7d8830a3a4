/*
 * Handles a choice in the year picker dialog. onClick reports the click to VdsAgent, builds a join
 * point and hands a closure to UiHook's click advice, which runs onClick_aroundBody0 when it
 * proceeds. The body acts only when a different year is picked: it relabels the header, stores the
 * new year and reloads the statistics, whose reply then reloads the first page of the list. The
 * join point's static part is built once, when the class loads.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SendedActivity$1$1 implements DialogInterface.OnClickListener {
    final SendedActivity$1 parent;


    SendedActivity$1$1(SendedActivity$1 listener) {
        this.parent = listener;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which){
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new SendedActivity$1$1$AjcClosure1(new Object[]{this,dialog, Conversions.intObject(which),joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, leaves onClick unchanged through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    static final void onClick_aroundBody0(SendedActivity$1$1 listener, DialogInterface dialog , int which, JoinPoint joinPoint) {
        // which indexes curYear, the two-entry array the dialog was built from, so it is 0 or 1.
        // Choosing index 1 while curYearStr already equals curYear[1] does nothing and sends no
        // request.
        if (!listener.parent.activity.curYearStr.equals(listener.parent.activity.curYear[which])) {
            listener.parent.activity.lm_sended_year.setText(String.format(listener.parent.activity.lm_spread_year, listener.parent.activity.curYear[which]));
            // curYearStr must change before the reload, because both the statistics request and
            // the page request read it as their year.
            listener.parent.activity.curYearStr = listener.parent.activity.curYear[which];
            listener.parent.activity.getRedEnvelopeStatisticalByJid();
        }
    }


    private final static void initJoinPoints() {
            Factory factory = new Factory("SendedActivity.java", SendedActivity$1$1.class);
            joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.SendedActivity$1$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 125);
	}
    private static JoinPoint.StaticPart joinPointStaticPart;
    static{
        initJoinPoints();
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at run time, so the original throwable is rethrown as
        // it is. The RuntimeException return type lets callers write throw rethrow(...), which the
        // compiler treats as ending the branch.
        throw (T) thrown;
    }
}
