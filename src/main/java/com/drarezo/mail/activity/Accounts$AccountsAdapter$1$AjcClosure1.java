/*
 * Replays a saved click on Accounts$AccountsAdapter$1 by unpacking this.state into listener, View
 * and JoinPoint and calling onClick_aroundBody0. The argument to run is ignored, and the array
 * order must match what onClick builds.
 */
package com.drarezo.mail.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Accounts$AccountsAdapter$1$AjcClosure1
  extends AroundClosure
{
  public Accounts$AccountsAdapter$1$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts$AccountsAdapter$1 localListener = (Accounts$AccountsAdapter$1)arrayOfObject[0];
    View localView = (View)arrayOfObject[1];
    Accounts$AccountsAdapter$1.onClick_aroundBody0(localListener, localView, (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
