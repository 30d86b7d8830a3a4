package com.branoro.schedule.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the click advice runs to do the real work of RepeatCycleActivity$3.onClick.
 */
public class RepeatCycleActivity$3$AjcClosure1 extends AroundClosure {

   public RepeatCycleActivity$3$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // State indexes follow the array built in onClick: listener, view, join point.
      Object[] state = this.state;
      RepeatCycleActivity$3.onClick_aroundBody0((RepeatCycleActivity$3)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
