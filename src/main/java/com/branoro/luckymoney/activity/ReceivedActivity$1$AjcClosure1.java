/*
 * Closure given to UiHook for a tap on the year label; its run ignores args and calls
 * ReceivedActivity$1's click body with the saved listener, view and join point.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReceivedActivity$1$AjcClosure1 extends AroundClosure {
	public ReceivedActivity$1$AjcClosure1(Object[] clone) {
		super(clone);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		ReceivedActivity$1.onClick_aroundBody0((ReceivedActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
		return null;
	}
}
