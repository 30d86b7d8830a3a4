/*
 * Handles the negative button of the delete-meeting dialog. onClick reports the click to VdsAgent,
 * then wraps the listener, dialog, boxed button index and a new join point in a CancelClosure and
 * hands it to UiHook's around advice. The closure's run calls performClick, which only dismisses
 * the dialog and leaves the meeting untouched.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CancelListener implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MeetingInfoFragment fragment;

    static {
        initPoints();
    }

    private static void initPoints() {
        Factory factory = new Factory("MeetingInfoFragment.java", CancelListener.class);
        // Static join point describing onClick, built once when the class loads and reused for
        // every click.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.schedule.fragment.MeetingInfoFragment$4", "android.content.DialogInterface:int", "dialog:which", "", "void"), 225);
    }

    CancelListener(MeetingInfoFragment fragment) {
        this.fragment = fragment;
    }

    static final void performClick(CancelListener cancelListener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        dialogInterface.dismiss();
    }

    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            VdsAgent.onClick(this,dialogInterface,i);
            // The index is boxed with Conversions.intObject because the state array holds objects;
            // the array order must match the casts in CancelClosure.run.
            UiHook.aspectOf().aroundJoinClickPoint(new CancelClosure(new Object[]{this, dialogInterface, Conversions.intObject(i), Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, (Object) dialogInterface, Conversions.intObject(i))}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
