/*
 * Lets the around advice reach the no-reminder listener's click body: run unpacks the stored
 * listener, view and join point and calls it.
 */
package com.branoro.schedule.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemindActivity$1$AjcClosure1 extends AroundClosure { 
  public RemindActivity$1$AjcClosure1(Object[] args) { super(args); }
  public Object run(Object[] args) { 
    Object[] state = this.state;
    // The casts rely on the order onClick packed the array.
    RemindActivity$1.onClick_aroundBody0((com.branoro.schedule.activity.RemindActivity$1)state[0], (View)state[1], (JoinPoint)state[2]); return null; }
}
