/*
 * Carries the activity, the bundle and the join point into the UiHook around advice. run ignores
 * its argument, calls WebActivity.onCreateBody and returns null.
 */
package com.branoro.activity;

public class WebActivityOnCreateClosure extends org.aspectj.runtime.internal.AroundClosure {
  public WebActivityOnCreateClosure(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    WebActivity.onCreateBody((com.branoro.activity.WebActivity)state[0],(android.os.Bundle)state[1],(org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
