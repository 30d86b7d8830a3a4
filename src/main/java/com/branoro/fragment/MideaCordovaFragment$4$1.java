/*
 * Listener for the positive button of the error dialog built by MideaCordovaFragment$4. A click is
 * first reported to VdsAgent. It is then packed with a static join point into a closure and handed
 * to the UiHook aspect, which runs the real body onClick_aroundBody0. That body dismisses the
 * dialog and, when the dialog was built with exit set, calls endActivity on the fragment.
 */
package com.branoro.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MideaCordovaFragment$4$1 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0= null;

    final MideaCordovaFragment$4 parent;

    MideaCordovaFragment$4$1(MideaCordovaFragment$4 parent) {
        this.parent= parent;
    }

    /**
     * Runs once from the static initializer, so ajc$tjp_0 is set before any click builds a join
     * point from it.
     */
    private static void ajc$preClinit() {
        Factory factory= new Factory("MideaCordovaFragment.java", MideaCordovaFragment$4$1.class);
        ajc$tjp_0= factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.fragment.MideaCordovaFragment$4$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 356);
    }

    static final void onClick_aroundBody0(MideaCordovaFragment$4$1 listener, DialogInterface dialog, int which, JoinPoint joinPoint)
    {
        dialog.dismiss();
        if (listener.parent.exit) {
            listener.parent.fragment.endActivity();
        }
    }

    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this,dialog,which);
            JoinPoint joinPoint= Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new MideaCordovaFragment$4$1$AjcClosure1(new Object[] { this, dialog, Conversions.intObject(which), joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable from the aspect leave onClick unchanged, even
            // though onClick declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
