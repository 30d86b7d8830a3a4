/*
 * Closes the picture viewer when a photo is tapped. Each tap is passed through analytics hooks and
 * an AspectJ around-advice. onClick builds a join point from the static descriptor made at class
 * load. It wraps listener, view and join point in an OnClickClosure and hands that to the UiHook
 * advice. The actual work, finishing the activity, sits in onClickBody.
 */
package com.branoro.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class PhotoClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final PicViewerActivity activity;

    static {
        initJoinPoints();
    }

    // Join point describing onClick for the UiHook aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("PicViewerActivity.java", PhotoClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.branoro.activity.PicViewerActivity$PhotoPageAdapter$1",
                        "android.view.View", "v", "", "void"), 257);
    }

    PhotoClickListener(PicViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives the tap its real effect: any tap on a photo closes the viewer.
     */
    static final void onClickBody(PhotoClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A fresh join point is made on each click; only the static part is shared.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order here matches the indexes that OnClickClosure.run casts: listener, view,
            // join point.
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so anything thrown inside the advice is
            // rethrown unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
