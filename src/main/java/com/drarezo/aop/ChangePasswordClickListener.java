/*
 * Handles the only button of the first-login password dialog that FirstLoginRunnable builds.
 * onClick reports the click to VdsAgent. It then packs itself, the dialog, the button index and an
 * AspectJ join point into a ChangePasswordClosure and hands that to UiHook's around advice. The
 * closure calls back into onClickBody, which opens the password-change web page through
 * WebLinkHelperKt.toWeb and dismisses the dialog. The static join point part is built once, when
 * the class loads, and every click shares it.
 */
package com.drarezo.aop;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.decorate.WebLinkHelperKt;
import com.branoro.ConnectApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

class ChangePasswordClickListener implements DialogInterface.OnClickListener{
     /**
      * Link back to the runnable that created this listener; onClickBody reaches the login
      * fragment through it.
      */
     final FirstLoginRunnable runnable;

     ChangePasswordClickListener(FirstLoginRunnable runnable) {
         this.runnable = runnable;
    }

    /**
     * Set by the static initializer below. onClick passes it to makeJP, so it has to exist before
     * the first click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CustomAspect.java", ChangePasswordClickListener.class);
        // Records onClick's signature: a DialogInterface and an int in, void out. Every JoinPoint
        // made in onClick carries this signature.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.aop.ChangePasswordClickListener", "android.content.DialogInterface:int", "dialogInterface:i", "", "void"), 454);
    }

    final static void onClickBody(ChangePasswordClickListener chg, DialogInterface inter,int i, JoinPoint jp) {
        String appid = chg.runnable.loginFragment.getActivity().getPackageName();
        WebLinkHelperKt.toWeb(
                "https://portal.example/modifyPwd/",
                ConnectApplication.getAppContext(),
                false,
                ""
        );
        // The dialog is built with setCancelable(false), so this dismiss is the only way it closes
        // after the button is pressed.
        inter.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
            // The order this, dialog, which, join point must match the indexes that
            // ChangePasswordClosure.run casts back.
            Object[] args = new Object[]{this, dialog, Conversions.intObject(which), jp};
            UiHook.aspectOf().aroundJoinClickPoint((new ChangePasswordClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // T is erased, so the unchecked cast never fails, and the original throwable propagates
        // unchanged whether it is checked or not. The RuntimeException return type only lets
        // callers write throw in front of the call.
        throw (T) t;
    }
}
