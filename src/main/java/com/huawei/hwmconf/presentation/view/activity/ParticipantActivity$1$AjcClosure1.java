/*
 * AspectJ around-closure for the click handler of ParticipantActivity$1: state holds the listener
 * object, the clicked View, a boxed int and the join point.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParticipantActivity$1$AjcClosure1 extends AroundClosure {
   public ParticipantActivity$1$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // Conversions.intValue unboxes the stored int before the body method is called.
      ParticipantActivity$1.onClick_aroundBody0((ParticipantActivity$1)state[0], (View)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
      return null;
   }
}
