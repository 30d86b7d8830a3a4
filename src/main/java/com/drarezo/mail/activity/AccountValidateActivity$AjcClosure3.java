/*
 * Wraps the activity's onDestroy body as an AspectJ around-closure for the UiHook close advice.
 * run unpacks state as the activity at index 0 and the join point at index 1.
 */
package com.drarezo.mail.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountValidateActivity$AjcClosure3 extends AroundClosure {
  public AccountValidateActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AccountValidateActivity.onDestroy_aroundBody2((AccountValidateActivity) state[0],
        (JoinPoint) state[1]);
    return null;
  }
}
