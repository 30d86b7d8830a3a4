/*
 * Holds a saved onClick call for Accounts.AccountClickListener and replays it when run is invoked.
 * run ignores its argument and reads this.state, which must hold the listener, the View and the
 * JoinPoint in that order.
 */
package com.drarezo.mail.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Accounts$AccountClickListener$AjcClosure1
  extends AroundClosure
{
  public Accounts$AccountClickListener$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts.AccountClickListener localListener = (Accounts.AccountClickListener)arrayOfObject[0];
    View localView = (View)arrayOfObject[1];
    Accounts.AccountClickListener.onClick_aroundBody0(localListener, localView, (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
