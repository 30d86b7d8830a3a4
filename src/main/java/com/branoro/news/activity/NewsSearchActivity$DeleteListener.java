/*
 * Clears the search box when the delete button is tapped. onClick reports the click to VdsAgent
 * and NBSActionInstrumentation, builds a join point and a ClickClosure around the click state, and
 * hands the closure to UiHook. The text itself is cleared in onClickAroundBody, which the closure
 * calls. The static join-point part is built once in the class initializer and reused for every
 * click.
 */
package com.branoro.news.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class NewsSearchActivity$DeleteListener implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickStaticPart;
	final NewsSearchActivity activity;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// Builds the static description reused by every click's join point; the static block sets
		// it before any onClick can run.
		Factory factory = new Factory("NewsSearchActivity.java", NewsSearchActivity$DeleteListener.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.branoro.news.activity.NewsSearchActivity$2",
						"android.view.View", "v", "", "void"), 116);
	}

NewsSearchActivity$DeleteListener( final NewsSearchActivity _parent){
	this.activity = _parent;
}

	static final void onClickAroundBody(NewsSearchActivity$DeleteListener listener, View v, JoinPoint point) {
	listener.activity.search_et.setText("");
}

	// The click hook runs onClickAroundBody through the closure.
	@Override
	@Instrumented
	public void onClick(View v) {
		try {
			VdsAgent.onClick(this, v);
			NBSActionInstrumentation.onClickEventEnter(v, this);
			JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
			UiHook hook = UiHook.aspectOf();
			// The order must match the casts in ClickClosure.run: listener, then view, then join
			// point; a different order fails with a ClassCastException.
			Object[] state = {this, v, point};
			hook.aroundJoinClickPoint(new NewsSearchActivity$DeleteListener$ClickClosure(state).linkClosureAndJoinPoint(69648));
			NBSActionInstrumentation.onClickEventExit();
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Throws any Throwable unchanged, checked ones included, by casting it to the inferred
	 * unchecked type; the caller's throw keyword only marks that path as ending.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
