/*
 * Holds the intercepted onDestroy's arguments for AspectJ around advice; run casts them to
 * activity and join point and invokes the original body.
 */
package com.drarezo.session.chat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure{
  public OnDestroyClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    V5ChatActivity.onDestroy_aroundBody2((V5ChatActivity)state[0],(JoinPoint)state[1]);
    return null;
  }
}
