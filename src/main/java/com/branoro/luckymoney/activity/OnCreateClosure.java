package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onCreateBody with the state packed in onCreate, in this order: activity, bundle, join
 * point.
 */
public class OnCreateClosure extends AroundClosure
{
  public OnCreateClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    CreateActivity.onCreateBody((CreateActivity)arrayOfObject[0], (Bundle)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
