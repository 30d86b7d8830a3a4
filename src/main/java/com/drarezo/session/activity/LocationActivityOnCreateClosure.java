/*
 * Closure that UiHook invokes to run the activity's real onCreate. It unpacks the state array
 * built in LocationActivity.onCreate as activity, saved bundle and join point.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationActivityOnCreateClosure extends AroundClosure{
	public LocationActivityOnCreateClosure(Object[] args) {
		super(args);
	}

	@Override
	public java.lang.Object run(java.lang.Object[] args) {
		Object[] state= this.state;
		LocationActivity.onCreateBody((LocationActivity)state[0],(Bundle)state[1],(JoinPoint)state[2]);
		return null;
	}
}
