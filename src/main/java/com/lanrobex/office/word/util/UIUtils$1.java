/*
 * Click listener for the negative button of UIUtils.confirm. Each click is first reported to
 * VdsAgent. It is then wrapped as an AspectJ join point and handed, together with a
 * UIUtils$1$AjcClosure1, to UiHook's around advice. That advice may proceed into
 * onClick_aroundBody0, whose body is empty.
 */
package com.lanrobex.office.word.util;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class UIUtils$1 implements DialogInterface.OnClickListener {
	/**
	 * Static description of the onClick execution join point; it is built once in the static
	 * initializer and reused for every click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		final Factory factory = new Factory("UIUtils.java", UIUtils$1.class);
		ajc$tjp_0 =
				factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				                                                          "com.lanrobex.office.word.util.UIUtils$1",
				                                                          "android.content.DialogInterface:int",
				                                                          "dialog:which", "", "void"), 82);
	}

	/**
	 * Holds the listener's own click logic; it has no statements, so a click does only the
	 * tracking calls.
	 */
	static final void onClick_aroundBody0(final UIUtils$1 listener, final DialogInterface dialog,
	                                      final int which, final JoinPoint joinPoint) {
	}

	@Override
	@Instrumented
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			VdsAgent.onClick(this, dialog, which);
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
			UiHook.aspectOf().aroundJoinClickPoint(
					new UIUtils$1$AjcClosure1(
							new Object[]{this, dialog, Conversions.intObject(which), joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * The cast to T is erased at run time, so the caught Throwable, checked or not, leaves onClick
	 * as it was thrown, without wrapping.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
