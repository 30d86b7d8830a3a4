/*
 * Handles a tap on one entry of the long-press dialog for a single file. onClick reports the click
 * to VdsAgent, builds an AspectJ join point for itself and passes a closure to the UiHook aspect's
 * around advice. That closure calls onClickBody when run, and onClickBody maps the tapped index to
 * opening the file or showing its details on the owning fragment. Any throwable from this path is
 * rethrown unchecked.
 */
package com.branoro.filepicker.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.model.FileInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class PictureFragment$1$1
  implements DialogInterface.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final PictureFragment$1 listener;
  final FileInfo fileInfo;

  PictureFragment$1$1(PictureFragment$1 listener, FileInfo fileInfo)
  {
    this.listener = listener;
    this.fileInfo = fileInfo;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    try {
      VdsAgent.onClick(this, dialog, which);
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
      UiHook.aspectOf().aroundJoinClickPoint(new PictureFragment$1$1$AjcClosure1(new Object[] { this, dialog, Conversions.intObject(which), joinPoint }).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // rethrow never returns normally; writing it as a throw only satisfies Java's flow rules for
      // the catch block.
      throw rethrow(thrown);
    }
  }

  /**
   * Indexes follow the order of the string array given to setItems, so reordering that array
   * changes which action runs; any other index does nothing.
   */
  static final void onClickBody(PictureFragment$1$1 clickListener, DialogInterface dialog, int which, JoinPoint joinPoint)
  {
    // 0: 打开文件, 1: 文件详情
    switch (which) {
      case 0:
        clickListener.listener.fragment.onClickOpenItem(clickListener.fileInfo);
        break;
      case 1:
        clickListener.listener.fragment.onClickDetailItem(clickListener.fileInfo);
        break;
      default:
        break;
    }
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }

  private static void preClinit()
  {
    Factory factory = new Factory("PictureFragment.java", PictureFragment$1$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.fragment.PictureFragment$1$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 81);
  }
  static {
    // Runs once when the class loads, so ajc$tjp_0 is set before any onClick builds a join point
    // from it.
    preClinit();
  }
}
