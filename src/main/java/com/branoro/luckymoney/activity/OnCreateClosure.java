/*
 * Around-closure that unpacks the activity, Bundle and join point from state and runs
 * CreateActivity.onCreateBody, which does the real onCreate work.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure
{
  public OnCreateClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    CreateActivity.onCreateBody((CreateActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
