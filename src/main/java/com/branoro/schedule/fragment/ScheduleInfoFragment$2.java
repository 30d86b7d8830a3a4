/*
 * Handles the positive button of the delete-confirmation dialog. onClick reports the click to
 * VdsAgent, packs its arguments and a join point into a closure, and passes that closure to
 * UiHook's around-click handler. The dialog is dismissed and the fragment's deleteMeeting runs
 * only when the handler runs the closure. The static join-point description is built once when the
 * class loads.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ScheduleInfoFragment$2 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;
    final ScheduleInfoFragment fragment;

    static {
        ajc$preClinit();
    }

    ScheduleInfoFragment$2(ScheduleInfoFragment fragment) {
        this.fragment = fragment;

    }


    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);


            // The boxed button index and join point travel in the closure's state, so the body
            // reads them from there rather than from this call.
            UiHook.aspectOf().aroundJoinClickPoint(new ScheduleInfoFragment$2$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), Factory.makeJP(tjp, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow returns RuntimeException only so this line can be written as a throw; the
            // original throwable propagates unchanged.
            throw rethrow(thrown);
        }
    }


    static final void onClick_aroundBody0(ScheduleInfoFragment$2 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // Dismissing before the delete means the dialog is closed even if deleteMeeting finds no
        // network or the request fails.
        dialog.dismiss();
        listener.fragment.deleteMeeting();
    }


    private static void ajc$preClinit() {
        // Builds the static description of onClick once, before any click, so each click only
        // needs Factory.makeJP with the live arguments.
        Factory factory = new Factory("ScheduleInfoFragment.java", ScheduleInfoFragment$2.class);
        tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.fragment.ScheduleInfoFragment$2", "android.content.DialogInterface:int", "dialog:which", "", "void"), 193);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
