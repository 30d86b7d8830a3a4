/*
 * Lets UiHook run a delete click as an AspectJ around closure: run unpacks the listener, view and
 * join point stored at construction and calls UserAdapter$1.handleClick.
 */
package com.branoro.schedule.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserAdapter$1$AjcClosure1 extends AroundClosure {
  public UserAdapter$1$AjcClosure1(Object[] args) { super(args); }
  @Override
  public java.lang.Object run(Object[] args) {
    Object[] state = this.state;
    UserAdapter$1.handleClick((UserAdapter$1) state[0],
                              (View) state[1],
                              (JoinPoint) state[2]);
    return null;
  }
}
