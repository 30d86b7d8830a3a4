/*
 * Wraps the activity's onCreate body as an AspectJ around-closure, so the UiHook advice can run
 * it. run unpacks state in the order onCreate packed it: activity, bundle, join point.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountValidateActivity$AjcClosure1 extends AroundClosure {
  public AccountValidateActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AccountValidateActivity.onCreate_aroundBody0((AccountValidateActivity) state[0],
        (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
