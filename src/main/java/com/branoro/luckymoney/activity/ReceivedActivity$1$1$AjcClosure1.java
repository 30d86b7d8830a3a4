/*
 * Closure handed to UiHook; when run it ignores args, unpacks the saved listener, dialog, boxed
 * item index and join point, and calls the year-choice click body of ReceivedActivity$1$1.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ReceivedActivity$1$1$AjcClosure1 extends AroundClosure {
	public ReceivedActivity$1$1$AjcClosure1(Object[] clone) {
		super(clone);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ReceivedActivity$1$1.onClick_aroundBody0((ReceivedActivity$1$1)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
		return null;
	}
}
