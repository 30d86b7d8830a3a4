package com.branoro.schedule.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the page-open advice runs RepeatCycleActivity's onCreate body.
 */
public class RepeatCycleActivity$AjcClosure1 extends AroundClosure {

   public RepeatCycleActivity$AjcClosure1(Object[] temp) {
      super(temp);
   }

   @Override
   public Object run(Object[] original) {
      // Indexes follow the bond in onCreate: activity, bundle, join point; the run argument goes
      // unused.
      Object[] bond = this.state;
      RepeatCycleActivity.onCreate_aroundBody0((RepeatCycleActivity)bond[0], (Bundle)bond[1], (JoinPoint)bond[2]);
      return null;
   }
}
