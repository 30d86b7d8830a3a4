/*
 * Cancels the import selection: it dismisses the dialog and clears the activity's stored
 * non-configuration instance without starting any import. onClick reports the click to VdsAgent
 * and builds a JoinPoint from the static part prepared in ajc$preClinit. It passes UiHook a
 * closure over this, the dialog, the boxed index and the JoinPoint, which is the only path to
 * onClick_aroundBody0.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class Accounts$ImportSelectionDialog$3
  implements DialogInterface.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint;
  final Accounts.ImportSelectionDialog dialog;
  final Accounts activity;
  
  static
  {
    // Sets joinPoint at class load, before any click can use it.
    ajc$preClinit();
  }
  
  Accounts$ImportSelectionDialog$3(Accounts.ImportSelectionDialog paramImportSelectionDialog, Accounts paramAccounts)
  {
    this.dialog = paramImportSelectionDialog;
    this.activity = paramAccounts;
  }
  
  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("Accounts.java", Accounts$ImportSelectionDialog$3.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.Accounts$ImportSelectionDialog$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 1671);
  }
  
  static final void onClick_aroundBody0(Accounts$ImportSelectionDialog$3 listener, DialogInterface paramDialogInterface, int paramInt, JoinPoint paramJoinPoint)
  {
    // The button index is not used, so any button wired to this listener cancels the same way.
    paramDialogInterface.dismiss();
    listener.activity.setNonConfigurationInstance(null);
  }
  
  @Override
  @Instrumented
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
  	  VdsAgent.onClick(this, paramDialogInterface, paramInt);
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, paramDialogInterface, Conversions.intObject(paramInt));

      // 69648: AspectJ closure flags
      UiHook.aspectOf().aroundJoinClickPoint(new Accounts$ImportSelectionDialog$3$AjcClosure1(new Object[] { this, paramDialogInterface, Conversions.intObject(paramInt), localJoinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable localThrowable)
    {
      // Passes the caught throwable on unchanged, checked ones included.
      throw rethrow(localThrowable);
    }
  }

  // Rethrows a checked Throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
