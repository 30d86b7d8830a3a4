/*
 * Carries the year label's click arguments into the around advice. run unpacks the listener, the
 * view and the join point from state, in the order onClick stored them, and runs the real click
 * body.
 */
package com.branoro.luckymoney.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendedActivity$1$AjcClosure1 extends AroundClosure
{
  public SendedActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] parent) {
    Object[] args = this.state;
    SendedActivity$1.onClick_aroundBody0((SendedActivity$1) args[0], (View) args[1], (JoinPoint) args[2]);

    return null;
  }
}
