/*
 * Carries the onCreate arguments into the UiHook aspect: run unpacks the activity, the saved
 * Bundle and the JoinPoint from its state array and calls onCreate_aroundBody0.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyQrCodeActivity$AjcClosure1 extends AroundClosure {
  public MyQrCodeActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    MyQrCodeActivity.onCreate_aroundBody0((MyQrCodeActivity)state[0],(Bundle)state[1],(JoinPoint) state[2]);
    return null;
  }
}
