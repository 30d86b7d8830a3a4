/*
 * Handles the negative button of the delete-confirmation dialog. The click flows from onClick
 * through VdsAgent and then through a closure handed to UiHook's around-click handler. The body
 * only dismisses the dialog, so cancelling leaves the schedule untouched. The join-point
 * description is prepared statically when the class loads.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ScheduleInfoFragment$3 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart tjp = null;
    final ScheduleInfoFragment fragment;

    static {
        ajc$preClinit();
    }

    ScheduleInfoFragment$3(ScheduleInfoFragment fragment) {
        this.fragment = fragment;

    }


    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);


            // This uses the same path as the confirm listener, so both buttons are reported the
            // same way even though only the confirm button deletes.
            UiHook.aspectOf().aroundJoinClickPoint(new ScheduleInfoFragment$3$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), Factory.makeJP(tjp, this, this, dialog, Conversions.intObject(which))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    static final void onClick_aroundBody0(ScheduleInfoFragment$3 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // The fragment field is not read here, because cancel needs nothing from the fragment.
        dialog.dismiss();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ScheduleInfoFragment.java", ScheduleInfoFragment$3.class);
        tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.fragment.ScheduleInfoFragment$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 200);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
