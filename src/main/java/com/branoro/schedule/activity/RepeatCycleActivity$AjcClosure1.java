package com.branoro.schedule.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the page-open advice runs RepeatCycleActivity's onCreate body.
 */
public class RepeatCycleActivity$AjcClosure1 extends AroundClosure {

   public RepeatCycleActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      // Indexes follow the array in onCreate: activity, bundle, join point; the run argument goes
      // unused.
      Object[] state = this.state;
      RepeatCycleActivity.onCreate_aroundBody0((RepeatCycleActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
