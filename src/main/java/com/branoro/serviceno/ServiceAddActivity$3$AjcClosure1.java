/*
 * Runs the click handler body of ServiceAddActivity$3 when the click hook proceeds, taking the
 * listener, adapter, view, position and join point from the captured state array.
 */
package com.branoro.serviceno;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ServiceAddActivity$3$AjcClosure1 extends AroundClosure {
   public ServiceAddActivity$3$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The indices match the array built in ServiceAddActivity$3.onItemClick; the boxed position
      // is unboxed with Conversions.intValue.
      ServiceAddActivity$3.onItemClick_aroundBody0((ServiceAddActivity$3)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
      return null;
   }
}
