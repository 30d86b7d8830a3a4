/*
 * AspectJ around-closure for the large-amount confirmation dialog: run unpacks the listener,
 * dialog, button index and join point in the order SummitDialogClickListener.onClick stored them
 * and calls onDialogClickBody.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DialogClickClosure extends AroundClosure
{
  public DialogClickClosure(Object[] variables)
  {
    super(variables);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    SummitDialogClickListener.onDialogClickBody((SummitDialogClickListener)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
    return null;
  }
}
