/*
 * Replays a saved onCreate for Accounts. run ignores its argument and passes the activity, Bundle
 * and JoinPoint from this.state, in that order, to onCreate_aroundBody0.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class Accounts$AjcClosure1
  extends AroundClosure
{
  public Accounts$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts localAccounts = (Accounts)arrayOfObject[0];
    Bundle localBundle = (Bundle)arrayOfObject[1];
    Accounts.onCreate_aroundBody0(localAccounts, localBundle, (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
