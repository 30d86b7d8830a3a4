/*
 * Replays a saved click on Accounts$PasswordPromptDialog$1. run ignores its argument and reads
 * this.state as listener, DialogInterface, boxed button index and JoinPoint, in that order, then
 * calls onClick_aroundBody0 with them.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Accounts$PasswordPromptDialog$1$AjcClosure1
  extends AroundClosure
{
  public Accounts$PasswordPromptDialog$1$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts$PasswordPromptDialog$1 localListener = (Accounts$PasswordPromptDialog$1)arrayOfObject[0];
    DialogInterface localDialogInterface = (DialogInterface)arrayOfObject[1];
    // The index is stored boxed in the Object array, so Conversions.intValue turns it back into an
    // int.
    int i = Conversions.intValue(arrayOfObject[2]);
    Accounts$PasswordPromptDialog$1.onClick_aroundBody0(localListener, localDialogInterface, i, (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
