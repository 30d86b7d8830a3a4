/*
 * Holds the intercepted onCreate's arguments for AspectJ around advice; run casts them to
 * activity, bundle and join point and invokes the original body.
 */
package com.drarezo.session.chat;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure{
  public OnCreateClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    V5ChatActivity.onCreate_aroundBody0((V5ChatActivity)state[0],(Bundle)state[1],(JoinPoint)state[2]);
    return null;
  }
}
