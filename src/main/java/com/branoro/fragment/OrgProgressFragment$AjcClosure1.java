/*
 * Closure handed to the UiHook aspect from OrgProgressFragment.onDestroy. run unpacks the fragment
 * and the join point and calls the real destroy body.
 */
package com.branoro.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrgProgressFragment$AjcClosure1 extends AroundClosure {
	public OrgProgressFragment$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		OrgProgressFragment.onDestroy_aroundBody0((OrgProgressFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
