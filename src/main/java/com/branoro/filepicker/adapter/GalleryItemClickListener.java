/*
 * Toggles a gallery cell's selection when the cell is tapped, keeping the checkbox and the
 * activity in step. A checked cell is unchecked and handleFilePath is called with false and the
 * path. An unchecked cell is checked and handleFilePath is called with true, unless isPickerMax
 * returns true, in which case a short toast is shown and nothing changes. onClick reports the tap
 * to analytics agents and passes the body through the UiHook aspect via a closure.
 */
package com.branoro.filepicker.adapter;

import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.filepicker.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class GalleryItemClickListener implements View.OnClickListener {
    final GalleryGridAdapter outer;
    final GalleryHolder holder;
    /**
     * Captured at bind time; a recycled holder gets a new listener with its new path.
     */
    final String path;

    GalleryItemClickListener(GalleryGridAdapter outer, GalleryHolder holder, String path) {
        this.outer = outer;
        this.holder = holder;
        this.path = path;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      try {
        VdsAgent.onClick(this,v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UiHook.aspectOf().aroundJoinClickPoint(new GalleryItemClickListenerAjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));NBSActionInstrumentation.onClickEventExit();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    static final void onClick_aroundBody0(GalleryItemClickListener listener, View v, JoinPoint joinPoint){
      // Branches on the checkbox rather than asking the activity, so the box must already match
      // the selection; GalleryCheckClickListener flips the box before calling this.
      if (listener.holder.file_picker_item_check.isChecked()) {
            listener.holder.file_picker_item_check.setChecked(false);
            listener.outer.activity.handleFilePath(false , listener.path);
        } else {
            // The limit is checked only when selecting, so deselecting still works at the maximum.
            if (listener.outer.activity.isPickerMax()) {

                Toast toast =  Toast.makeText(listener.outer.activity.getApplicationContext(),
                        R.string.file_picker_max, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                return ;
            }
            listener.holder.file_picker_item_check.setChecked(true);
            listener.outer.activity.handleFilePath(true , listener.path);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static{ajc$preClinit();}

    private static void ajc$preClinit() {
      Factory factory = new Factory("GalleryGridAdapter.java", GalleryItemClickListener.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.adapter.GalleryGridAdapter$2", "android.view.View", "v", "", "void"), 76);
    }
}
