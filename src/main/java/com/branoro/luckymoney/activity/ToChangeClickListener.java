/*
 * Handles clicks on the header link that ShowActivity shows only when the viewer received a share
 * of the envelope. onClick reports the click to VdsAgent and NBSActionInstrumentation. It then
 * wraps itself, the view and a join point in a ToChangeClickClosure for UiHook's click advice. The
 * closure's onClickBody opens the wallet through the shared LMBean instance.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.bean.LMBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ToChangeClickListener implements View.OnClickListener {
    final ShowActivity activity;
	/**
	 * Static description of onClick, built once below and turned into a runtime join point on each
	 * click.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		Factory factory = new Factory("ShowActivity.java", ToChangeClickListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.ShowActivity$1", "android.view.View", "v", "", "void"),
				161);
	}

	ToChangeClickListener(ShowActivity activity){
		this.activity = activity;
	}
	static void onClickBody(final ToChangeClickListener listener, View v, JoinPoint thisJoinPoint)  {
		// LMBean is looked up from the owning activity on every click, then asked to open the
		// wallet.
		LMBean.getInstance(listener.activity.getActivity()).openWallet();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		try {
			VdsAgent.onClick(this, view);
			NBSActionInstrumentation.onClickEventEnter(view, this);
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
			UiHook hook = UiHook.aspectOf();
			Object[] state = {this, view, joinPoint};
			hook.aroundJoinClickPoint(new ToChangeClickClosure(state).linkClosureAndJoinPoint(69648));
			NBSActionInstrumentation.onClickEventExit();
		} catch (Throwable throwable) {
			// Checked throwables from the hook reach the caller unwrapped through rethrow.
			throw rethrow(throwable);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
