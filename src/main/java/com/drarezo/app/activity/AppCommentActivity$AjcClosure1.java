/*
 * Wraps the arguments of AppCommentActivity's onCreate in an AspectJ closure; when run, it unpacks
 * the activity, saved state and join point and calls onCreateBody.
 */
package com.drarezo.app.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppCommentActivity$AjcClosure1 extends AroundClosure {
  public AppCommentActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    AppCommentActivity.onCreateBody((AppCommentActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
	return null;	
  }
}
