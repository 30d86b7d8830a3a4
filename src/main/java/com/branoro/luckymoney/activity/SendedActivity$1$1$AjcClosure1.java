/*
 * Holds the arguments of one year-picker click so that UiHook's around advice can run the
 * listener's real click body when it proceeds.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SendedActivity$1$1$AjcClosure1 extends AroundClosure
{
  public SendedActivity$1$1$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] parent) {
    Object[] args = this.state;
    // state holds the listener, the dialog, the boxed index and the join point in the order
    // onClick stored them, and the index is unboxed back to int here.
    SendedActivity$1$1.onClick_aroundBody0((SendedActivity$1$1) args[0], (DialogInterface) args[1], Conversions.intValue(args[2]), (JoinPoint) args[3]);

    return null;
  }
}
