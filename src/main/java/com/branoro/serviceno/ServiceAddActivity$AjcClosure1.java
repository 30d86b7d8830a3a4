/*
 * Runs the onCreate body of ServiceAddActivity with the activity, saved state bundle and join
 * point stored in its captured state array.
 */
package com.branoro.serviceno;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceAddActivity$AjcClosure1 extends AroundClosure {
   public ServiceAddActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ServiceAddActivity.onCreate_aroundBody0((ServiceAddActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
