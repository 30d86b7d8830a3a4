/*
 * Same pattern for onDestroy: run unpacks the activity and join point captured at construction,
 * calls onDestroyBody and returns null.
 */
package com.branoro.activity;

public class TxtDisplayActivityOnDestroyClosure extends org.aspectj.runtime.internal.AroundClosure {
  public TxtDisplayActivityOnDestroyClosure(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    TxtDisplayActivity.onDestroyBody((com.branoro.activity.TxtDisplayActivity)state[0],(org.aspectj.lang.JoinPoint)state[1]);
    return null;
  }
}
