package com.branoro.schedule.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the click advice runs to do the real work of RepeatCycleActivity$2.onClick.
 */
public class RepeatCycleActivity$2$AjcClosure1 extends AroundClosure {

   public RepeatCycleActivity$2$AjcClosure1(Object[] bond) {
      super(bond);
   }

   @Override
   public Object run(Object[] temp) {
      // State indexes follow the bond built in onClick: listener, view, join point.
      Object[] original = this.state;
      RepeatCycleActivity$2.onClick_aroundBody0((RepeatCycleActivity$2)original[0], (View)original[1], (JoinPoint)original[2]);
      return null;
   }
}
