/*
 * Unpacks the state array that MyFavoritesActivity$2.onItemClick builds and replays the row-click
 * body with it; run is reached only when UiHook's around-click advice proceeds the closure.
 */
package com.drarezo.me.activity;

import android.view.View;

import com.drarezo.me.rest.result.MyFavoritesListResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MyFavoritesActivity$2$AjcClosure1 extends AroundClosure {
  public MyFavoritesActivity$2$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    // Indices must match the array order built in MyFavoritesActivity$2.onItemClick: listener,
    // view, entity, boxed edit flag, join point.
    Object[] state = (Object[])(this.state);
    MyFavoritesActivity$2 listener = (MyFavoritesActivity$2)state[0];
    android.view.View view = (View)state[1];
    com.drarezo.me.rest.result.MyFavoritesListResult.FavEntity entity = (MyFavoritesListResult.FavEntity)state[2];
    boolean isEditMode = Conversions.booleanValue(state[3]);
    org.aspectj.lang.JoinPoint thisJoinPoint = (JoinPoint)state[4];
    MyFavoritesActivity$2.onItemClick_aroundBody0(listener, view, entity, isEditMode, thisJoinPoint);
    // The body is void, so null goes back to the advice.
    return null;
  }
}
