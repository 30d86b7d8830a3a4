/*
 * Handles the install button of the module-install dialog. Each click builds a join point from a
 * static part made once at class load, and reports the click to VdsAgent. It then hands UiHook a
 * closure that, when run, calls onClick_aroundBody0. That method opens ModuleDetailActivity for
 * the module held by the enclosing WebHelperAop$3.
 */
package com.branoro.web;

import android.content.DialogInterface;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.app.activity.ModuleDetailActivity;
import com.branoro.commonui.CommonApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class WebHelperAop$3$1 implements DialogInterface.OnClickListener
{
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Enclosing callable; its module field is the one the detail screen is opened for.
     */
    final WebHelperAop$3 installCallable;
    
    static {
        preClinit();
    }
    
    WebHelperAop$3$1(final WebHelperAop$3 installCallable) {
        this.installCallable = installCallable;
    }
    
    private static void preClinit() {
        final Factory factory = new Factory("WebHelperAop.java", WebHelperAop$3$1.class);
        // Describes the public void onClick(DialogInterface dialog, int which) that every click's
        // join point refers to.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.web.WebHelperAop$3$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 195);
    }
    
    /**
     * Uses the application context, not an activity, so the new-task flag is required
     * for startActivity to work.
     */
    static final void onClick_aroundBody0(final WebHelperAop$3$1 listener, final DialogInterface dialogInterface, final int which, final JoinPoint joinPoint) {
        final Intent intent = new Intent(CommonApplication.getAppContext(), ModuleDetailActivity.class);
        // The module comes from the callable that built this dialog, so the detail screen shows
        // the same module the dialog asked about.
        intent.putExtra("module", listener.installCallable.module);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonApplication.getAppContext().startActivity(intent);
    }
    
    // 点击事件经 UiHook 切面转发到 onClick_aroundBody0
    @Instrumented
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        try {
            // The button index is boxed because the join point and the closure keep arguments as
            // Objects; the closure unboxes it again with Conversions.intValue.
            final JoinPoint joinPoint = Factory.makeJP(WebHelperAop$3$1.onClickStaticPart, this, this, dialogInterface, Conversions.intObject(which));
            VdsAgent.onClick(this, dialogInterface, which);
            UiHook.aspectOf().aroundJoinClickPoint(new WebHelperAop$3$1$AjcClosure1(new Object[] { this, dialogInterface, Conversions.intObject(which), joinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged instead of being
            // wrapped, since onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked at run time, so the original throwable propagates as is; the
     * RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
