/*
 * Runs ShowActivity's onCreate body when the around advice proceeds, taking its arguments from the
 * state array rather than from run's parameter.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowActivityOnCreateClosure extends AroundClosure {
	public ShowActivityOnCreateClosure(Object[] instance) {
		super(instance);
	}
	@Override
	public Object run(Object[] args) {
		// The array must hold the activity, the bundle and the join point, in that order.
		Object[] state = (Object[]) this.state;
		ShowActivity thiz = (ShowActivity) state[0];
		Bundle  savedInstanceState = (Bundle) state[1];
		JoinPoint  thisJoinPoint = (JoinPoint) state[2];
		ShowActivity.onCreateBody(thiz,savedInstanceState,thisJoinPoint);
		return null;
	}
}
