/*
 * Carries the activity, the bundle and the join point into the UiHook around advice. run ignores
 * its own argument and calls onCreateBody with the captured state, returning null.
 */
package com.branoro.activity;

public class TxtDisplayActivityOnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {
  public TxtDisplayActivityOnCreateClosure(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    TxtDisplayActivity.onCreateBody((com.branoro.activity.TxtDisplayActivity)state[0],(android.os.Bundle)state[1],(org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
