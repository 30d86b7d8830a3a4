/*
 * Holds the intercepted onClick's arguments for AspectJ around advice; run unpacks them as
 * activity, view and join point and invokes the original body.
 */
package com.drarezo.session.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure{
  public OnClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    V5ChatActivity.onClick_aroundBody4((V5ChatActivity)state[0],(View)state[1],(JoinPoint)state[2]);
    return null;
  }
}
