/*
 * Replays a click on Accounts$ImportSelectionDialog$3 by reading this.state as listener,
 * DialogInterface, boxed button index and JoinPoint. The argument to run is unused.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class Accounts$ImportSelectionDialog$3$AjcClosure1
  extends AroundClosure
{
  public Accounts$ImportSelectionDialog$3$AjcClosure1(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }
  
  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    Object[] arrayOfObject = this.state;
    Accounts$ImportSelectionDialog$3 localListener = (Accounts$ImportSelectionDialog$3)arrayOfObject[0];
    DialogInterface localDialogInterface = (DialogInterface)arrayOfObject[1];
    // Conversions unboxes the index stored as an Object. Reordering the state array in onClick
    // would break these casts.
    int i = Conversions.intValue(arrayOfObject[2]);
    Accounts$ImportSelectionDialog$3.onClick_aroundBody0(localListener, localDialogInterface, i, (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
