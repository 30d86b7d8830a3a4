/*
 * Click listener for the close control. onClick reports the click to VdsAgent and NBS
 * instrumentation, then builds a JoinPoint from the static part made once in the class
 * initializer. It passes a CameraActivity$5$OnClickClosure to UiHook's around advice, whose run
 * calls onClickBody; that closes the outer activity.
 */
package com.branoro.videorecord.record;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CameraActivity$5 implements android.view.View.OnClickListener {
    /**
     * Built once by initJoinPoints; each click wraps it into a new JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final CameraActivity activity;

    private static void initJoinPoints() {
        Factory $pointFactory = new Factory("CameraActivity.java", CameraActivity$5.class);
        onClickJoinPoint = $pointFactory.makeSJP("method-execution", $pointFactory.makeMethodSig("1", "onClick", "com.branoro.videorecord.record.CameraActivity$5", "android.view.View", "v", "", "void"), 249);
    }

    static {
        initJoinPoints();
    }

    CameraActivity$5(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls finish directly, so this path sets no result for the caller.
     */
    static final void onClickBody(CameraActivity$5 listener, View v, JoinPoint thisJoinPoint) {
        listener.activity.finish();
    }

    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint onClickJoinPoint = Factory.makeJP(CameraActivity$5.onClickJoinPoint, this, this, view);
            // The closure reads state by position, so the order listener, view, join point must
            // stay as it is.
            UiHook.aspectOf().aroundJoinClickPoint(new CameraActivity$5$OnClickClosure(new Object[]{this, view, onClickJoinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Throwables pass through unchanged, checked ones included.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast throws the original throwable; the return type only serves the throw
        // rethrow(...) form.
        throw (T) throwable;
    }
}
