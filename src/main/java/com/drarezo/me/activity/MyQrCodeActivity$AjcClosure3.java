/*
 * Lets the UiHook aspect reach the real onDestroy: run casts state[0] to the activity and state[1]
 * to the JoinPoint, then calls onDestroy_aroundBody2.
 */
package com.drarezo.me.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyQrCodeActivity$AjcClosure3 extends AroundClosure {
  public MyQrCodeActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    MyQrCodeActivity.onDestroy_aroundBody2((MyQrCodeActivity)state[0],(JoinPoint) state[1]);
    return null;
  }
}
