/*
 * Starts the import the user confirmed in the selection dialog. It reads the checked positions
 * from the dialog's list, where row 0 is the global-settings row whenever
 * mImportContents.globalSettings is true, and maps the other checked rows to account UUIDs. It
 * then dismisses the dialog and starts an Accounts.ImportAsyncTask with those choices and mUri,
 * recording the task through setNonConfigurationInstance. The click goes through VdsAgent and a
 * UiHook closure, the only path to onClick_aroundBody0.
 */
package com.drarezo.mail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class Accounts$ImportSelectionDialog$2
  implements DialogInterface.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint;
  final Accounts.ImportSelectionDialog dialog;
  final Accounts activity;

  static
  {
    ajc$preClinit();
  }

  Accounts$ImportSelectionDialog$2(Accounts.ImportSelectionDialog paramImportSelectionDialog, Accounts paramAccounts)
  {
    this.dialog = paramImportSelectionDialog;
    this.activity = paramAccounts;
  }

  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("Accounts.java", Accounts$ImportSelectionDialog$2.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.Accounts$ImportSelectionDialog$2", "android.content.DialogInterface:int", "dialog:which", "", "void"), 1639);
  }

  static final void onClick_aroundBody0(Accounts$ImportSelectionDialog$2 listener, DialogInterface paramDialogInterface, int paramInt, JoinPoint paramJoinPoint)
  {
    ListView localListView = ((AlertDialog)paramDialogInterface).getListView();
    SparseBooleanArray localSparseBooleanArray = localListView.getCheckedItemPositions();

    boolean bool;
    // Row 0 means global settings only when the import contains them; otherwise no global settings
    // are imported. SparseBooleanArray.get returns false for rows never checked.
    if (listener.dialog.mImportContents.globalSettings){
      bool = localSparseBooleanArray.get(0);
    }else {
      bool = false;
    }

    List localList = new ArrayList();
    int i;
    if (listener.dialog.mImportContents.globalSettings){
      // i counts the leading non-account rows. It is both the loop start and the shift from list
      // rows back to indexes into mImportContents.accounts.
      i = 1;
    }else {
      i = 0;
    }
    int j = localListView.getCount();
    // Example: with global settings, 3 rows and rows 0 and 2 checked, bool is true and only
    // accounts.get(1).uuid is added.
    for (int k = i; k < j; k++) {
      if (localSparseBooleanArray.get(k))
        localList.add(listener.dialog.mImportContents.accounts.get(k - i).uuid);
    }
    // The dialog is dismissed and the stored instance cleared before the task is built. The task
    // is stored before execute starts it.
    paramDialogInterface.dismiss();
    listener.activity.setNonConfigurationInstance(null);
    Accounts.ImportAsyncTask localImportAsyncTask = new Accounts.ImportAsyncTask(listener.activity, bool, localList, false, listener.dialog.mUri);
    listener.activity.setNonConfigurationInstance(localImportAsyncTask);
    localImportAsyncTask.execute(new Void[0]);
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
      UiHook.aspectOf().aroundJoinClickPoint(new Accounts$ImportSelectionDialog$2$AjcClosure1(new Object[] { this, paramDialogInterface, Conversions.intObject(paramInt), localJoinPoint }).linkClosureAndJoinPoint(69648));
    }
    catch (Throwable localThrowable)
    {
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
