/*
 * AspectJ around closure that, when run, calls the copy button's original click body with the
 * listener, dialog, unboxed button index and join point that onClick stored in its state slots.
 */
package com.lanrobex.sdk.view.excel.view;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TableView$ExcelGestureListener$1$AjcClosure1 extends AroundClosure {

	public TableView$ExcelGestureListener$1$AjcClosure1(final Object[] args) {
		super(args);
	}

	@Override
	public Object run(final Object[] args) {
		final Object[] state = this.state;
		// The slot order must match the array built in onClick.
		TableView$ExcelGestureListener$1.onClick_aroundBody0(
				(TableView$ExcelGestureListener$1) state[0], (DialogInterface) state[1],
				Conversions.intValue(state[2]), (JoinPoint) state[3]);
		return null;
	}
}
