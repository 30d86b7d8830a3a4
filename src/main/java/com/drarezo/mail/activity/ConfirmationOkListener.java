/*
 * Handles the confirm button of a ConfirmationDialog. onClick reports the click to VdsAgent, then
 * builds a join point from the static part prepared in the class initializer. It gives a
 * ConfirmationOkClosure to UiHook's around advice, and the closure's run reaches handleClick.
 * handleClick closes the managed dialog and runs the confirmed action.
 */
package com.drarezo.mail.activity;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

final class ConfirmationOkListener implements DialogInterface.OnClickListener {
    /**
     * Set by initStaticParts from the static block at the end of the class, after this null
     * initializer has run, so it is ready before any click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final Activity activity;
    final int dialogId;
    final Runnable action;

    ConfirmationOkListener(Activity activity, int dialogId, Runnable action) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.action = action;
    }

    final static void handleClick(ConfirmationOkListener argThis, DialogInterface dialog, int which, JoinPoint thisJoinPoint) {
        argThis.activity.dismissDialog(argThis.dialogId);
        // The action runs without a null check, so every caller of ConfirmationDialog.create must
        // supply a confirmedAction.
        argThis.action.run();
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Called before the join point is built, so it sees the click even if the around
            // advice never runs the closure.
            VdsAgent.onClick(this, dialog, which);
            JoinPoint j = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new ConfirmationOkClosure(new Object[]{this, dialog, Conversions.intObject(which), j}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ConfirmationDialog.java", ConfirmationOkListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.ConfirmationDialog$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 53);
    }

    static {
        initStaticParts();
    }
}
