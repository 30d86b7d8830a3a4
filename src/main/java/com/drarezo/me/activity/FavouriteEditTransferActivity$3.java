/*
 * Handles the yes button of the discard-edit confirm dialog by leaving the screen through the base
 * class's back behavior. onClick reports the click to GrowingIO and passes the body to the UiHook
 * click advice through closure $3$AjcClosure1. Unlike the toolbar listeners, it makes no
 * NetworkBench enter or exit calls.
 */
package com.drarezo.me.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FavouriteEditTransferActivity$3 implements android.content.DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final FavouriteEditTransferActivity activity;

    FavouriteEditTransferActivity$3(FavouriteEditTransferActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FavouriteEditTransferActivity.java", FavouriteEditTransferActivity$3.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.FavouriteEditTransferActivity$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 84);
    }

    /**
     * The dialog and the which index are ignored: any click routed here leaves the screen.
     */
    static final void onClick_aroundBody0(FavouriteEditTransferActivity$3 listener, DialogInterface dialog, int which, JoinPoint point) {
        // Goes around the activity's own onBackPressed, which would only show the confirm dialog
        // again instead of leaving.
        FavouriteEditTransferActivity.callSuperOnBackPressed(listener.activity);
    }

    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            // The button index is boxed with Conversions.intObject because join point arguments
            // and closure state hold only objects. The closure unboxes it again.
            JoinPoint point = Factory.makeJP(joinPoint, this, this, dialog, Conversions.intObject(which));
            UiHook.aspectOf().aroundJoinClickPoint((new FavouriteEditTransferActivity$3$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), point})).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
