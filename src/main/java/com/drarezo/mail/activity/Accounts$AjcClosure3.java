/*
 * Replays a saved onItemClick for Accounts by unpacking six state entries: activity, AdapterView,
 * View, boxed position, boxed id and JoinPoint. run's own argument is not used.
 */
package com.drarezo.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Accounts$AjcClosure3
  extends AroundClosure
{
  public Accounts$AjcClosure3(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts localAccounts = (Accounts)arrayOfObject[0];
    AdapterView localAdapterView = (AdapterView)arrayOfObject[1];
    View localView = (View)arrayOfObject[2];
    // Position and id are stored boxed in the Object array, so Conversions turns them back into
    // int and long before the call.
    int i = Conversions.intValue(arrayOfObject[3]);
    long l = Conversions.longValue(arrayOfObject[4]);
    Accounts.onItemClick_aroundBody2(localAccounts, localAdapterView, localView, i, l, (JoinPoint)arrayOfObject[5]);
    return null;
  }
}
