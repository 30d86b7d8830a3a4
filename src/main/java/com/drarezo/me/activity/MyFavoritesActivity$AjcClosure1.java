/*
 * Unpacks the activity, saved state bundle and join point that MyFavoritesActivity.onCreate packs,
 * and runs the page setup body when UiHook's page-open advice proceeds.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoritesActivity$AjcClosure1 extends AroundClosure {
  public MyFavoritesActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    MyFavoritesActivity activity = (MyFavoritesActivity)state[0];
    android.os.Bundle savedInstanceState = (Bundle)state[1];
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[2];
    MyFavoritesActivity.onCreate_aroundBody0(activity, savedInstanceState, thisJoinPoint);
    // The body is void, so null goes back to the advice.
    return null;
  }
}
