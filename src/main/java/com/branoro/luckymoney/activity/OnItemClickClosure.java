package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Unpacks the state built in onItemClick. The order is listener, parent, view, position, id, join
 * point, and it must match there.
 */
public class OnItemClickClosure extends AroundClosure
{
  public OnItemClickClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    GreetItemClickListener.onItemClickBody((GreetItemClickListener)arrayOfObject[0], (AdapterView)arrayOfObject[1], (View)arrayOfObject[2], Conversions.intValue(arrayOfObject[3]), Conversions.longValue(arrayOfObject[4]), (JoinPoint)arrayOfObject[5]);
    return null;
  }
}
