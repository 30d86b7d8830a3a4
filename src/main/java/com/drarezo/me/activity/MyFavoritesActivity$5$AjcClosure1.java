/*
 * Unpacks the state array built in MyFavoritesActivity$5.onClick, namely listener, view and join
 * point, and runs the delete click body when the UiHook advice proceeds.
 */
package com.drarezo.me.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoritesActivity$5$AjcClosure1 extends AroundClosure {
  public MyFavoritesActivity$5$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    MyFavoritesActivity$5 listener = (MyFavoritesActivity$5)state[0];
    android.view.View v = (View)state[1];
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[2];
    MyFavoritesActivity$5.onClick_aroundBody0(listener, v, thisJoinPoint);
    // The body is void, so null goes back to the advice.
    return null;
  }
}
