/*
 * Closure that UiHook invokes to run the activity's real onDestroy. It unpacks the state array
 * built in LocationActivity.onDestroy as activity, then join point.
 */
package com.drarezo.session.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationActivityOnDestroyClosure extends AroundClosure{
	public LocationActivityOnDestroyClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state= this.state;
		LocationActivity.onDestroyBody((LocationActivity)state[0],(JoinPoint)state[1]);
		return null;
	}
}
