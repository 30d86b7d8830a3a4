/*
 * Replays a checkbox toggle on Accounts$ImportSelectionDialog$1. run ignores its argument and
 * reads this.state as listener, DialogInterface, boxed index, boxed checked flag and JoinPoint.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Accounts$ImportSelectionDialog$1$AjcClosure1
  extends AroundClosure
{
  public Accounts$ImportSelectionDialog$1$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts$ImportSelectionDialog$1 localListener = (Accounts$ImportSelectionDialog$1)arrayOfObject[0];
    DialogInterface localDialogInterface = (DialogInterface)arrayOfObject[1];
    // Index and flag arrive boxed, so Conversions unboxes them. The order here must match the
    // array built in onClick.
    int i = Conversions.intValue(arrayOfObject[2]);
    boolean bool = Conversions.booleanValue(arrayOfObject[3]);
    Accounts$ImportSelectionDialog$1.onClick_aroundBody0(localListener, localDialogInterface, i, bool, (JoinPoint)arrayOfObject[4]);
    return null;
  }
}
