/*
 * Handles the positive button of the activity's permission dialog, passing the click through
 * VdsAgent and the UiHook around advice. onClick builds a JoinPoint whose arguments are the dialog
 * and which, boxed by Conversions.intObject. It then hands a GoSettingClickClosure of listener,
 * dialog, which and join point to aroundJoinClickPoint. Unlike the View listeners, it makes no
 * NBSActionInstrumentation calls. The body is reached through that closure.
 */
package com.drarezo.start.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.utils.AppUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class GoSettingClickListener implements DialogInterface.OnClickListener {
    GoSettingClickListener(LoginActivityBak activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoginActivityBak.java", GoSettingClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.start.activity.LoginActivityBak$19", "android.content.DialogInterface:int", "dialog:which", "", "void"), 585); //UiHook
    }

    /**
     * Shared by every instance. The static initializer sets it before any click can arrive.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    @Instrumented    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            // which is boxed here and again for the closure array, because both JoinPoint
            // arguments and closure state are Object slots.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which)); //UiHook
            UiHook.aspectOf().aroundJoinClickPoint(new GoSettingClickClosure(new Object[]{this, dialog, Conversions.intObject(which), point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(GoSettingClickListener listener, DialogInterface dialog, int which, JoinPoint point) { //UiHook
        // Ignores dialog and which, and calls AppUtil.startInstalledAppDetailsActivity with the
        // owning activity as the context.
        AppUtil.startInstalledAppDetailsActivity(listener.activity);
    }

    static {
        initJoinPoints();
    }

    private final LoginActivityBak activity;

    /**
     * Any Throwable, checked or not, leaves unchanged because the cast to T is erased. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
