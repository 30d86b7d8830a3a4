/*
 * Closure given to UiHook for a tap on a list row; its run ignores args, unboxes the saved
 * position and id with Conversions, and calls ReceivedActivity$3's item-click body with them.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ReceivedActivity$3$AjcClosure1 extends AroundClosure {
	public ReceivedActivity$3$AjcClosure1(Object[] clone) {
		super(clone);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReceivedActivity$3.onItemClick_aroundBody0((ReceivedActivity$3)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
		return null;
	}
}
