/*
 * Holds one row tap's arguments for the around advice, and run hands them back to the listener's
 * real item-click body.
 */
package com.branoro.luckymoney.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SendedActivity$3$AjcClosure1 extends AroundClosure
{
  public SendedActivity$3$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] parent) {
    Object[] args = this.state;
    // position and id were boxed into state, and Conversions unboxes them back to int and long.
    SendedActivity$3.onItemClick_aroundBody0((SendedActivity$3) args[0], (AdapterView) args[1], (View) args[2], Conversions.intValue(args[3]), Conversions.longValue(args[4]), (JoinPoint) args[5]);

    return null;
  }
}
