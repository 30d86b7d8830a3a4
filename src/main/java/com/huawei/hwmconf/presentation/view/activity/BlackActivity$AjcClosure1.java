/*
 * AspectJ around-closure for BlackActivity.onCreate: the state array holds the activity, its
 * Bundle and the join point.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlackActivity$AjcClosure1 extends AroundClosure {
   public BlackActivity$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The args are ignored; run returns null because the body returns nothing.
      BlackActivity.onCreate_aroundBody0((BlackActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
