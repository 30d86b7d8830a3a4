/*
 * Unpacks the activity, tapped message and join point packed by the image-click onItemClick, and
 * runs onItemClick_aroundBody4 when UiHook's click advice proceeds.
 */
package com.drarezo.me.activity;

import com.drarezo.im.api.model.IMMessage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyFavoritesActivity$AjcClosure5 extends AroundClosure {
  public MyFavoritesActivity$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[])(this.state);
    // Indices must match the state array built in MyFavoritesActivity.onItemClick(IMMessage).
    MyFavoritesActivity activity = (MyFavoritesActivity)state[0];
    com.drarezo.im.api.model.IMMessage message = (IMMessage)state[1];
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[2];
    MyFavoritesActivity.onItemClick_aroundBody4(activity, message, thisJoinPoint);
    return null;
  }
}
