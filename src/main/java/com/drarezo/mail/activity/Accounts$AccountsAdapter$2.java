/*
 * Opens the folder list for one account when its row element is clicked. Each instance keeps the
 * adapter and the BaseAccount it was built for. onClick reports the click to VdsAgent and
 * NBSActionInstrumentation and builds a JoinPoint from the static part set in ajc$preClinit. It
 * passes UiHook a closure over this, the View and that JoinPoint, so onClick_aroundBody0 runs only
 * through the closure.
 */
package com.drarezo.mail.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.mail.Account;
import com.drarezo.mail.BaseAccount;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class Accounts$AccountsAdapter$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart joinPoint;
  final Accounts.AccountsAdapter adapter;
  final BaseAccount account;

  static
  {
    // Class-load setup; joinPoint must be set before the first onClick.
    ajc$preClinit();
  }

  Accounts$AccountsAdapter$2(Accounts.AccountsAdapter paramAccountsAdapter, BaseAccount paramBaseAccount)
  {
    this.adapter = paramAccountsAdapter;
    this.account = paramBaseAccount;
  }

  private static void ajc$preClinit()
  {
    Factory localFactory = new Factory("Accounts.java", Accounts$AccountsAdapter$2.class);
    joinPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "com.drarezo.mail.activity.Accounts$AccountsAdapter$2", "android.view.View", "v", "", "void"), 1792);
  }

  static final void onClick_aroundBody0(Accounts$AccountsAdapter$2 listener, View paramView, JoinPoint paramJoinPoint)
  {
    // The cast requires the stored account to be an Account; any other BaseAccount throws
    // ClassCastException here.
    FolderList.actionHandleAccount(listener.adapter.activity, (Account)listener.account);
  }

  @Override
  @Instrumented
  public void onClick(View paramView)
  {
    try
    {
      VdsAgent.onClick(this, paramView);
      NBSActionInstrumentation.onClickEventEnter(paramView, this);
      JoinPoint localJoinPoint = Factory.makeJP(joinPoint, this, this, paramView);

      // 69648: AspectJ closure flags
      UiHook.aspectOf().aroundJoinClickPoint(new Accounts$AccountsAdapter$2$AjcClosure1(new Object[] { this, paramView, localJoinPoint }).linkClosureAndJoinPoint(69648));
      // Not reached if anything above throws.
      NBSActionInstrumentation.onClickEventExit();
    }
    catch (Throwable localThrowable)
    {
      // Rethrows the caught throwable unchanged, checked ones included, because rethrow's generic
      // cast gets around the declared signature.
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
