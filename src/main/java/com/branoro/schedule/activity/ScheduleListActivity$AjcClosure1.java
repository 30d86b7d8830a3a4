/*
 * Carries the saved onCreate arguments of ScheduleListActivity so UiHook's page-open advice can
 * replay them through onCreate_aroundBody0.
 */
package com.branoro.schedule.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleListActivity$AjcClosure1 extends AroundClosure {
  public ScheduleListActivity$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    ScheduleListActivity.onCreate_aroundBody0((ScheduleListActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
