/*
 * Unpacks the state array built in MyFavoritesActivity$4.onClick, namely listener, view and join
 * point, and runs the transfer click body when the UiHook advice proceeds.
 */
package com.drarezo.me.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoritesActivity$4$AjcClosure1 extends AroundClosure {
  public MyFavoritesActivity$4$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    MyFavoritesActivity$4 listener = (MyFavoritesActivity$4)state[0];
    android.view.View v = (View)state[1];
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[2];
    MyFavoritesActivity$4.onClick_aroundBody0(listener, v, thisJoinPoint);
    // The body is void, so null goes back to the advice.
    return null;
  }
}
