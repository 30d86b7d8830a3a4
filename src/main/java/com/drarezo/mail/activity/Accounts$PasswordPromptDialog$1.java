package com.drarezo.mail.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Button of the password prompt: puts the typed password in the imported account. The body runs
 * inside UiHook's around advice.
 */
class Accounts$PasswordPromptDialog$1
  implements DialogInterface.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint;
  final Accounts.PasswordPromptDialog dialog;
  final Accounts activity;

  static
  {
    ajc$preClinit();
  }

  Accounts$PasswordPromptDialog$1(Accounts.PasswordPromptDialog paramPasswordPromptDialog, Accounts paramAccounts)
  {
    this.dialog = paramPasswordPromptDialog;
    this.activity = paramAccounts;
  }

  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("Accounts.java", Accounts$PasswordPromptDialog$1.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.Accounts$PasswordPromptDialog$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 1520);
  }

  static final void onClick_aroundBody0(Accounts$PasswordPromptDialog$1 listener, DialogInterface paramDialogInterface, int paramInt, JoinPoint paramJoinPoint)
  {
    paramDialogInterface.dismiss();
    listener.dialog.applyPassword(listener.activity);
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
      UiHook.aspectOf().aroundJoinClickPoint(new Accounts$PasswordPromptDialog$1$AjcClosure1(new Object[] { this, paramDialogInterface, Conversions.intObject(paramInt), localJoinPoint }).linkClosureAndJoinPoint(69648));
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
