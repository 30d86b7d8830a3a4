/*
 * Handles taps on the zoom-in button of a ZoomView's controls. onClick reports the tap to the
 * GrowingIO and NBS agents and builds an AspectJ join point from the static part made once at
 * class load. It then hands UiHook's around-advice a closure whose run calls onClickBody.
 * onClickBody cancels the pending hide, zooms in and restarts the hide timer, using state shared
 * with the owning ZoomView.
 */
package com.lanrobex.sdk.view.excel.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ZoomInClickListener implements View.OnClickListener
{
	final ZoomView zoomView;

	ZoomInClickListener(ZoomView zoomView)
	{
		this.zoomView = zoomView;
	}

	/**
	 * Built once in the static initializer and reused for every click.
	 */
	static private JoinPoint.StaticPart clickJoinPoint;

    static private void initJoinPoints()
    {
        Factory factory = new Factory("ZoomView.java", ZoomInClickListener.class);	//ZoomInClickListener
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lanrobex.sdk.view.excel.view.ZoomView$3", "android.view.View", "paramView", "", "void"), 54);	//method-execution		method signature	the line of this method
    }//static void initJoinPoints()

    static
    {
        initJoinPoints();
    }

    static final void onClickBody(ZoomInClickListener zoomInClickListener, View view, JoinPoint joinPoint)
	{
		// Removes the queued hide so the controls cannot vanish while zoomIn runs; the last call
		// queues it again with a full timeout.
		zoomInClickListener.zoomView.handler.removeCallbacks(zoomInClickListener.zoomView.dismissOnScreenControlsRunnable);
		zoomInClickListener.zoomView.zoomIn();
		zoomInClickListener.zoomView.scheduleDismissOnScreenControls();
	}//void onClickBody(ZoomInClickListener, View, JoinPoint)

    @Instrumented
	@Override
	public void onClick(View view)
	{
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            // The zoom happens only when the advice runs the closure, since the closure is the
            // only caller of onClickBody here.
            UiHook.aspectOf().aroundJoinClickPoint(new ZoomInClickListener$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // rethrow never returns; the throw statement only lets the catch block end without a
            // value.
            throw rethrow(thrown);
        }
	}//void onClick(View)

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}//class ZoomInClickListener
