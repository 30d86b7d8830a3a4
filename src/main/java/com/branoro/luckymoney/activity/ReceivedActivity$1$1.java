/*
 * Handles a tap on one year in the year-picker dialog. The public onClick reports the click to
 * VdsAgent. It then packs itself, the dialog, the boxed index and a join point into a state array
 * and hands a ReceivedActivity$1$1$AjcClosure1 built from that array to UiHook, and the closure's
 * run leads to onClick_aroundBody0. That body compares the picked year with the selected one and,
 * on a change, relabels the header and reloads statistics for the new year.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ReceivedActivity$1$1
        implements DialogInterface.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReceivedActivity$1 outer;

    static
    {
        ajc$preClinit();
    }

    ReceivedActivity$1$1(ReceivedActivity$1 outer)
    {
        this.outer = outer;
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ReceivedActivity.java", ReceivedActivity$1$1.class);//org.aspectj.runtime.reflect.Factory
        // Describes onClick (public, DialogInterface and int in, void out) once at class load, and
        // every click reuses this static part for its join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.ReceivedActivity$1$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 122);
    }

    static final void onClick_aroundBody0(ReceivedActivity$1$1 listener, DialogInterface dialog, int which, JoinPoint joinPoint)
    {
        // which indexes curYear, the same array given to setItems, so 0 is the previous year and 1
        // the current one; picking the year already selected does nothing.
        if (!listener.outer.activity.curYearStr.equals(listener.outer.activity.curYear[which]))
        {
            listener.outer.activity.lm_received_year.setText(String.format(listener.outer.activity.lm_spread_year, new Object[] { listener.outer.activity.curYear[which] }));
            listener.outer.activity.curYearStr = listener.outer.activity.curYear[which];
            // Comes after the curYearStr update because the statistics and list requests read
            // curYearStr as their year.
            listener.outer.activity.getRedEnvelopeStatisticalByReceivedId();
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            VdsAgent.onClick(this, dialog, which);
            // The slot order is fixed: the closure reads 0 as this listener, 1 as the dialog, 2 as
            // the boxed index and 3 as the join point.
            Object[] state = new Object[4];
            state[0] = this;
            state[1] = dialog;
            state[2] = Conversions.intObject(which);
            state[3] = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            ReceivedActivity$1$1$AjcClosure1 closure = new ReceivedActivity$1$1$AjcClosure1(state);
            UiHook.aspectOf().aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
        }
        catch (Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
