/*
 * Around-closure whose run unpacks the listener, view and join point from state, calls
 * GreetCancelClickListener.onClickBody and returns null.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure
{
  public OnClickClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    GreetCancelClickListener.onClickBody((GreetCancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
