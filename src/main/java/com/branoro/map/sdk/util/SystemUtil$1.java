/*
 * Click listener for the positive button of SystemUtil's install-permission dialog. Each click
 * first goes to VdsAgent. It then builds a join point from the static descriptor and hands a
 * SystemUtil$1$AjcClosure1 to UiHook's around handler. That closure finally runs
 * onClick_aroundBody0, which opens the unknown-app-sources settings screen for a result.
 */
package com.branoro.map.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

final class SystemUtil$1 implements DialogInterface.OnClickListener {
    /**
     * Built once in the static initializer below and shared by every click, so it must exist
     * before onClick first runs.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final Activity activity;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SystemUtil.java", SystemUtil$1.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.branoro.map.sdk.util.SystemUtil$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 639);
    }

    static {
        ajc$preClinit();
    }

    SystemUtil$1(Activity activity) {
        this.activity = activity;
    }

    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            UiHook
                    .aspectOf().aroundJoinClickPoint(new SystemUtil$1$AjcClosure1(new Object[]{this, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the hooks or the body, checked ones included, is passed on
            // unchanged through rethrow rather than wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void onClick_aroundBody0(SystemUtil$1 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        // The result comes back with request code 1024, the same value as
        // SystemUtil.GET_UNKNOWN_APP_SOURCES. That is how installApkOnActivityResult recognises it
        // and retries the install.
        listener.activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES"), 1024);
    }
}
