/*
 * Handles the Cancel button of a dialog built by ConfirmationDialog. onClick logs the click with
 * VdsAgent, wraps the call in a ConfirmationCancelClosure with a fresh join point and passes it to
 * UiHook's around advice. handleClick, reached through that closure, dismisses the
 * activity-managed dialog and then runs the optional negative action.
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

final class ConfirmationCancelListener implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final Activity activity;
    /**
     * Id under which the activity manages this dialog; dismissDialog needs the same id the dialog
     * was shown with.
     */
    final int dialogId;
    final Runnable negativeAction;

    ConfirmationCancelListener(Activity activity, int dialogId, Runnable negativeAction) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.negativeAction = negativeAction;
    }

    final static void handleClick(ConfirmationCancelListener argThis, DialogInterface dialog, int which, JoinPoint thisJoinPoint) {
        // Dismissal runs first; the negative action is optional and skipped when null, which is
        // what the shorter create overloads pass.
        argThis.activity.dismissDialog(argThis.dialogId);
        if (argThis.negativeAction != null) {
            argThis.negativeAction.run();
        }
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            // The button index is boxed because the join point arguments and the closure state are
            // Object arrays; the closure unboxes it again with Conversions.intValue.
            JoinPoint j = Factory.makeJP(onClickStaticPart, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint(new ConfirmationCancelClosure(new Object[]{this, dialog, Conversions.intObject(which), j}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ConfirmationDialog.java", ConfirmationCancelListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.ConfirmationDialog$2",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 61);
    }

    static {
        initStaticParts();
    }
}
