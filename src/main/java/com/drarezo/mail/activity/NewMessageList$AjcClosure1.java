/*
 * AspectJ around-closure for NewMessageList.onCreate: run unpacks the activity, saved state and
 * join point from its state array and calls the static onCreate body.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewMessageList$AjcClosure1 extends AroundClosure {
	public NewMessageList$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		NewMessageList.onCreate_aroundBody0((NewMessageList)state[0], (Bundle)state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
