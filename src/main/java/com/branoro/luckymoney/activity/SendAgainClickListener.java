/*
 * Handles clicks on the send-again footer button of ShowActivity. onClick reports the click to
 * VdsAgent and NBSActionInstrumentation. It then packs itself, the view and a join point into a
 * SendAgainClickClosure and hands that to UiHook's click advice. The closure's onClickBody opens
 * ChooseContactGroupActivity for a result, which ShowActivity.onActivityResult handles under
 * request code 100.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.luckymoney.type.LMType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class SendAgainClickListener implements View.OnClickListener {
    final ShowActivity activity;
	/**
	 * Static description of onClick, built once in the static block; every click combines it with
	 * this listener and the view into a runtime join point.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;
	static {
		Factory factory = new Factory("ShowActivity.java", SendAgainClickListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.branoro.luckymoney.activity.ShowActivity$12", "android.view.View", "v", "", "void"),
				575);
	}

	SendAgainClickListener(ShowActivity activity, LMType type){
		this.activity = activity;
		this.type = type;
	}
	/**
	 * Envelope type captured when refreshUi attaches this listener; it is sent on as the type
	 * extra.
	 */
	final LMType type;
	static void onClickBody(final SendAgainClickListener listener, View v, JoinPoint  thisJoinPoint)  {
		// Reads the quantity from the activity's curLmData, so that field must be set; refreshUi
		// attaches this listener only after checking that it is not null.
		Intent intent = new Intent(listener.activity, ChooseContactGroupActivity.class);
		intent.putExtra("quantity", listener.activity.curLmData.getQuantity());
		intent.putExtra("type", listener.type);
		// Request code 100 must match the branch in ShowActivity.onActivityResult that calls
		// handleAgain.
		listener.activity.startActivityForResult(intent, 100);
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
			hook.aroundJoinClickPoint(new SendAgainClickClosure(state).linkClosureAndJoinPoint(69648));
			// Exit is reported only when the hook returns normally; anything thrown skips it and
			// leaves through rethrow unwrapped.
			NBSActionInstrumentation.onClickEventExit();
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
