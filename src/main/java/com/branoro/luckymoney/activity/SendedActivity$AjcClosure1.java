/*
 * Holds the onCreate arguments for UiHook's page-open advice, and run unpacks the activity, the
 * bundle and the join point to execute the real creation body.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendedActivity$AjcClosure1 extends AroundClosure
{
  public SendedActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] parent) {
    Object[] args = this.state;
    SendedActivity.onCreate_aroundBody0((SendedActivity) args[0], (Bundle) args[1], (JoinPoint) args[2]);

    return null;
  }
}
