/*
 * Carries the saved onCreate arguments of ScheduleEditInfoActivity so UiHook's page-open advice
 * can replay them. run calls onCreate_aroundBody0 with the activity, bundle and join point.
 */
package com.branoro.schedule.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleEditInfoActivity$AjcClosure1 extends AroundClosure {
  public ScheduleEditInfoActivity$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    ScheduleEditInfoActivity.onCreate_aroundBody0((ScheduleEditInfoActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
