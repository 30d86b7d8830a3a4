/*
 * Wraps the body of GroupActivity.onCreate as an AspectJ around-closure, whose run() unpacks the
 * activity, bundle and join point and calls that body.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupActivity$AjcClosure1 extends AroundClosure {
   public GroupActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The casts follow the order of the state array built in GroupActivity.onCreate, so both
      // places must keep that order.
      GroupActivity.onCreate_aroundBody0((GroupActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
      return null;
   }
}
