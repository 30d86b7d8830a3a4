/*
 * Closure handed to the UiHook aspect from MideaCordovaFragment.onDestroy. run unpacks the
 * fragment and the join point and calls the real destroy body.
 */
package com.branoro.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MideaCordovaFragment$AjcClosure1 extends AroundClosure {
	public MideaCordovaFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		MideaCordovaFragment.onDestroy_aroundBody0((MideaCordovaFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
