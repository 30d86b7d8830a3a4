/*
 * Handles a tap on a gallery cell's checkbox by flipping the box, then performing a click on the
 * cell's root view, whose listener reads the box state to decide selection. onClick reports the
 * tap to two analytics agents and hands the body to the UiHook aspect through a closure, which
 * runs onClick_aroundBody0 when the aspect proceeds. The join-point descriptor that call needs is
 * built once when the class loads.
 */
package com.branoro.filepicker.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.widget.McCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GalleryCheckClickListener implements View.OnClickListener {
    final GalleryGridAdapter outer;
    final GalleryHolder holder;

    GalleryCheckClickListener(GalleryGridAdapter outer, GalleryHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      try {
        VdsAgent.onClick(this,v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UiHook.aspectOf().aroundJoinClickPoint(new GalleryCheckClickListenerAjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));NBSActionInstrumentation.onClickEventExit();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    static final void onClick_aroundBody0(GalleryCheckClickListener listener, View v, JoinPoint joinPoint){
      // The cast relies on this listener being attached only to an McCheckBox, as
      // GalleryGridAdapter does; any other view would throw ClassCastException.
      McCheckBox c = (McCheckBox) v;
        c.setChecked(!c.isChecked());
        // Must come after the flip, because GalleryItemClickListener branches on the box's checked
        // state at the moment it runs.
        listener.holder.itemView.performClick();
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included, because the unchecked cast to T
     * needs no throws clause; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static{ajc$preClinit();}

    private static void ajc$preClinit() {
      Factory factory = new Factory("GalleryGridAdapter.java", GalleryCheckClickListener.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.adapter.GalleryGridAdapter$1", "android.view.View", "v", "", "void"), 68);
    }
}
