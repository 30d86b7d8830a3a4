/*
 * Unpacks the state array built in MyFavoritesActivity$9.onClick, namely listener, dialog, boxed
 * button index and join point, and runs the confirm body when the UiHook advice proceeds.
 */
package com.drarezo.me.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyFavoritesActivity$9$AjcClosure1 extends AroundClosure {
  public MyFavoritesActivity$9$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    MyFavoritesActivity$9 listener = (MyFavoritesActivity$9)state[0];
    android.content.DialogInterface dialog = (DialogInterface)state[1];
    // `which` travels boxed through Conversions.intObject and is unboxed back here.
    int which = Conversions.intValue(state[2]);
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[3];
    MyFavoritesActivity$9.onClick_aroundBody0(listener, dialog, which, thisJoinPoint);
    // The body is void, so null goes back to the advice.
    return null;
  }
}
