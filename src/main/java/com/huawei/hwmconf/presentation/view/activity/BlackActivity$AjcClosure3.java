/*
 * AspectJ around-closure for BlackActivity.onDestroy, whose state array holds the activity and the
 * join point.
 */
package com.huawei.hwmconf.presentation.view.activity;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlackActivity$AjcClosure3 extends AroundClosure {
   public BlackActivity$AjcClosure3(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The args are ignored; run returns null because the body returns nothing.
      BlackActivity.onDestroy_aroundBody2((BlackActivity)state[0], (JoinPoint)state[1]);
      return null;
   }
}
