/*
 * Closes its dialog when the button is clicked. onClick reports the click to VdsAgent, builds an
 * AspectJ join point and passes a closure to UiHook's around advice, which runs
 * onClick_aroundBody0 to dismiss the dialog. The static join point part is built once when the
 * class loads.
 */
package com.lanrobex.sdk.view.excel.view;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class TableView$ExcelGestureListener$2 implements DialogInterface.OnClickListener {
	final TableView.ExcelGestureListener outer;

	/**
	 * Describes the onClick signature for the join point shared by every click.
	 */
	private static void initJoinPoints() {
		final Factory factory = new Factory("TableView.java", TableView$ExcelGestureListener$2.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lanrobex.sdk.view.excel.view.TableView$ExcelGestureListener$2", "android.content.DialogInterface:int", "dialog:which", "", "void"), 4420);
	}

	TableView$ExcelGestureListener$2(final TableView.ExcelGestureListener outer) {
		this.outer = outer;
	}

	@Override
	@Instrumented
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			VdsAgent.onClick(this, dialog, which);

			final JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
			// The dialog is dismissed only if the advice proceeds with the closure, whose slot
			// order matches AjcClosure1.run.
			UiHook.aspectOf().aroundJoinClickPoint(new TableView$ExcelGestureListener$2$AjcClosure1(new Object[] {this, dialog, Conversions.intObject(which), jp }).linkClosureAndJoinPoint(69648));
		} catch (final Throwable thrown) {
			// Lets any throwable from the advice propagate unchanged, even though onClick declares
			// none.
			throw rethrow(thrown);
		}
	}

	static final void onClick_aroundBody0(
			final TableView$ExcelGestureListener$2 listener, final DialogInterface dialog, final int which, final JoinPoint joinPoint) {
		dialog.dismiss();
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast is unchecked, so checked throwables pass without wrapping; the method never
		// returns.
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart clickJoinPoint = null;

	static {
		// This block follows the field's null initializer, so the join point it builds is not
		// overwritten.
		initJoinPoints();
	}
}
