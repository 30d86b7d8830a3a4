/*
 * Handles the confirm button of the request-failed dialog shown by RequestFailedRunnable. onClick
 * reports the click to VdsAgent, packs itself, the dialog, the button index and an AspectJ join
 * point into a RequestFailedClosure, and passes that to UiHook's around advice. The advice calls
 * back into onClickBody, which only dismisses the dialog. The static join point part is built once
 * at class load.
 */
package com.drarezo.aop;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

class RequestFailedClickListener implements DialogInterface.OnClickListener{
     final RequestFailedRunnable runnable;

     RequestFailedClickListener(RequestFailedRunnable runnable) {
         this.runnable = runnable;
    }

    /**
     * Filled by the static initializer and read by every onClick to make that click's JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CustomAspect.java", RequestFailedClickListener.class);
        // Records onClick's signature: a DialogInterface and an int, returning void.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.aop.RequestFailedClickListener", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 319);
    }

    final static void onClickBody(RequestFailedClickListener listener, DialogInterface dialog, int which, JoinPoint jp2) {
        // Closing is the only effect; the request is not retried from here.
        dialog.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint jp2 = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
            // Order must match the indexes RequestFailedClosure.run casts back.
            Object[] args = new Object[]{this, dialog, Conversions.intObject(which), jp2};
            UiHook.aspectOf().aroundJoinClickPoint((new RequestFailedClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The erased cast never fails, so checked exceptions escape onClick undeclared.
        throw (T) t;
    }
}
