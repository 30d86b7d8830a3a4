/*
 * Click listener for one gallery cell, made in GalleryGridAdapter.onBindViewHolder with the
 * adapter and the item bound there. onClick passes through the VdsAgent and
 * NBSActionInstrumentation click hooks. It then wraps onClickBody in a closure handed to UiHook's
 * around advice, which decides when the body runs. onClickBody reports the item to the adapter's
 * mOnItemClickListener.
 */
package com.branoro.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.model.GalleryInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GalleryGridAdapter$2 implements View.OnClickListener {
  /**
   * Built once by ajc$preClinit during class initialisation and shared by all clicks on this
   * listener type.
   */
  private static JoinPoint.StaticPart clickJoinPoint = null;

  final  GalleryGridAdapter adapter;

  final  GalleryInfo info;

  static {
    ajc$preClinit();
  }

  GalleryGridAdapter$2(GalleryGridAdapter adapter, GalleryInfo info) {
    this.adapter = adapter;
    this.info = info;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("GalleryGridAdapter.java", GalleryGridAdapter$2.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.adapter.GalleryGridAdapter$2", "android.view.View", "v", "", "void"), 94);
  }

  static final void onClickBody(GalleryGridAdapter$2 listener, View view, JoinPoint joinPoint) {
    // The listener is looked up at click time; info can be null, because the adapter attaches this
    // listener even when the bound entry is null.
    if (listener.adapter.mOnItemClickListener != null)
      listener.adapter.mOnItemClickListener.onItemClick(listener.info);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    try {
      VdsAgent.onClick(this, view);
      NBSActionInstrumentation.onClickEventEnter(view, this);
      JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
      UiHook uiHook = UiHook.aspectOf();
      Object[] args = new Object[3];
      args[0] = this;
      args[1] = view;
      args[2] = joinPoint;
      uiHook.aroundJoinClickPoint(new GalleryGridAdapter$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
      NBSActionInstrumentation.onClickEventExit();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows the throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
