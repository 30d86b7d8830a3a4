/*
 * Lets UiHook run a row-content click as an AspectJ around closure: run unpacks the stored
 * listener, view and join point and calls UserAdapter$2.handleClick.
 */
package com.branoro.schedule.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserAdapter$2$AjcClosure1 extends AroundClosure {
  public UserAdapter$2$AjcClosure1(Object[] args) { super(args); }
  @Override
  public java.lang.Object run(Object[] args) {
    Object[] state = this.state;
    UserAdapter$2.handleClick((UserAdapter$2) state[0],
                              (View) state[1],
                              (JoinPoint) state[2]);
    return null;
  }
}
