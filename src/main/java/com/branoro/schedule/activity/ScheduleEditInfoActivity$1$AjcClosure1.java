/*
 * Carries the saved state of an edit-button click so UiHook's around-advice can replay it. run
 * unpacks the listener, view and join point from the three state slots and calls
 * onClick_aroundBody0.
 */
package com.branoro.schedule.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleEditInfoActivity$1$AjcClosure1 extends AroundClosure {
  public ScheduleEditInfoActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    ScheduleEditInfoActivity$1.onClick_aroundBody0((ScheduleEditInfoActivity$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
