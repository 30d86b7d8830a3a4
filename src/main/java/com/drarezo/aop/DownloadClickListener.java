/*
 * Handles the OK button of the foreign-app download prompt shown by DownloadPromptRunnable.
 * onClick reports the click to VdsAgent, packs itself, the dialog, the button index and an AspectJ
 * join point into a DownloadClosure, and passes that to UiHook's around advice. The advice calls
 * onClickBody, which opens the module's download URL with an ACTION_VIEW intent started from the
 * prompt's activity, then dismisses the dialog. The static join point part is built once at class
 * load and shared by all clicks.
 */
package com.drarezo.aop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

class DownloadClickListener implements DialogInterface.OnClickListener{
     /**
      * Gives onClickBody access to the module and activity held by the prompt.
      */
     final DownloadPromptRunnable runnable;

     DownloadClickListener(DownloadPromptRunnable runnable) {
         this.runnable = runnable;
    }

    /**
     * Set by the static initializer below and read on each click to build that click's JoinPoint.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CustomAspect.java", DownloadClickListener.class);
        // Records onClick's signature on every join point this listener creates.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.aop.DownloadClickListener", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 348);
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
            // Element order must match the indexes DownloadClosure.run casts back.
            Object[] args = new Object[]{this, dialog, Conversions.intObject(which), jp};
            UiHook.aspectOf().aroundJoinClickPoint((new DownloadClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The erased cast never fails, so checked exceptions from the advice pass through
        // undeclared.
        throw (T) t;
    }

    final static void onClickBody(DownloadClickListener listener, DialogInterface dialog, int which, JoinPoint jp) {
        // Both the URL and the activity that starts the viewer come from the
        // DownloadPromptRunnable that built the dialog.
        Uri uri = Uri.parse(listener.runnable.module.getAppDownloadUrl());
        listener.runnable.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        dialog.dismiss();
    }
}
