/*
 * Lets UiHook run a row click as an AspectJ around closure: run unpacks the listener, view and
 * join point stored at construction, in that order, and calls ScheduleListAdapter$1.handleClick.
 */
package com.branoro.schedule.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScheduleListAdapter$1$AjcClosure1 extends AroundClosure {
  public ScheduleListAdapter$1$AjcClosure1(Object[] args) { super(args); }
  @Override
  public java.lang.Object run(Object[] args) {
    Object[] state = this.state;
    ScheduleListAdapter$1.handleClick((ScheduleListAdapter$1) state[0],
                              (View) state[1],
                              (JoinPoint) state[2]);
    return null;
  }
}
