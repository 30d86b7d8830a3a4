/*
 * Carries a wallet-link click into the hook's around advice: run reads the listener, view and join
 * point from the state array, in the order ToChangeClickListener.onClick stored them, and calls
 * onClickBody.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToChangeClickClosure extends AroundClosure {
	public ToChangeClickClosure(Object[] instance) {
		super(instance);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		ToChangeClickListener thiz = (ToChangeClickListener) state[0];
		View view = (View) state[1];
		JoinPoint thisJoinPoint = (JoinPoint) state[2];
		ToChangeClickListener.onClickBody(thiz,view,thisJoinPoint);
		return null;
	}


}
