/*
 * Keeps the import dialog's list view in step with each checkbox the user toggles. onClick boxes
 * the index and flag with Conversions and builds a JoinPoint from the static part set up in
 * ajc$preClinit. It passes UiHook a closure over this, the dialog, index, flag and JoinPoint, and
 * onClick_aroundBody0 is only reached through that closure. Unlike the other click listeners
 * shown, it makes no VdsAgent or NBSActionInstrumentation call.
 */
package com.drarezo.mail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class Accounts$ImportSelectionDialog$1
  implements DialogInterface.OnMultiChoiceClickListener
{
  private static JoinPoint.StaticPart joinPoint;
  final Accounts.ImportSelectionDialog dialog;
  
  static
  {
    // Must run at class load so joinPoint exists before the first toggle.
    ajc$preClinit();
  }
  
  Accounts$ImportSelectionDialog$1(Accounts.ImportSelectionDialog paramImportSelectionDialog) {
    this.dialog = paramImportSelectionDialog;
  }
  
  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("Accounts.java", Accounts$ImportSelectionDialog$1.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.Accounts$ImportSelectionDialog$1", "android.content.DialogInterface:int:boolean", "dialog:which:isChecked", "", "void"), 1626);
  }
  
  /**
   * The dialog must be an AlertDialog. The row at the given index is checked or unchecked to match
   * isChecked, and the import button later reads it back through getCheckedItemPositions.
   */
  static final void onClick_aroundBody0(Accounts$ImportSelectionDialog$1 listener, DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean, JoinPoint paramJoinPoint)
  {
    ((AlertDialog)paramDialogInterface).getListView().setItemChecked(paramInt, paramBoolean);
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt, boolean paramBoolean)
  {
    try
    {
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[] { paramDialogInterface, Conversions.intObject(paramInt), Conversions.booleanObject(paramBoolean) });

      // 69648: AspectJ closure flags
      UiHook.aspectOf().aroundJoinClickPoint(new Accounts$ImportSelectionDialog$1$AjcClosure1(new Object[] { this, paramDialogInterface, Conversions.intObject(paramInt), Conversions.booleanObject(paramBoolean), localJoinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable localThrowable)
    {
      // Passes any throwable on unchanged, checked or not.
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
