/*
 * Around-closure that unboxes position and id with Conversions, casts the listener, parent, view
 * and join point from state, and runs GreetItemClickListener.onItemClickBody.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemClickClosure extends AroundClosure
{
  public OnItemClickClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    GreetItemClickListener.onItemClickBody((GreetItemClickListener)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
    return null;
  }
}
