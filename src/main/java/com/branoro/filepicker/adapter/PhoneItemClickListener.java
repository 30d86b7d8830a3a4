/*
 * Handles a tap on a phone-storage row. A directory row is passed, with the holder's current
 * position, to the adapter's OnItemClickListener if one is set. A file row toggles selection the
 * same way the gallery does: a checked box is cleared and handleFilePath gets false; an unchecked
 * box is checked and handleFilePath gets true, unless isPickerMax returns true, in which case a
 * short toast is shown instead. onClick reports the tap to analytics agents and routes the body
 * through the UiHook aspect via a closure.
 */
package com.branoro.filepicker.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.util.ToastUtils;
import com.branoro.filepicker.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class PhoneItemClickListener implements View.OnClickListener {
    final PhoneAdapter outer;
    /**
     * Captured at bind time; isDirectory is still tested again on this File when it is clicked.
     */
    final File file;
    final PhoneHolder holder;

    PhoneItemClickListener(PhoneAdapter outer, File file, PhoneHolder holder) {
        this.outer = outer;
        this.file = file;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      try {
        VdsAgent.onClick(this,v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        UiHook.aspectOf().aroundJoinClickPoint(new PhoneItemClickListenerAjcClosure1(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));NBSActionInstrumentation.onClickEventExit();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    static final void onClick_aroundBody0(PhoneItemClickListener listener, View v, JoinPoint joinPoint){
	if (listener.file.isDirectory()) {
            if (listener.outer.onItemClickListener != null) {
                // The position is read at click time and can be NO_POSITION (-1) while a layout
                // update is pending.
                listener.outer.onItemClickListener.onItemClick(listener.file, listener.holder.getAdapterPosition());
            }
        } else {
            // Branches on the checkbox, which PhoneCheckClickListener flips before performing this
            // click.
            if (listener.holder.file_picker_item_check.isChecked()) {
                listener.holder.file_picker_item_check.setChecked(false);
                listener.outer.activity.handleFilePath(false , listener.file.getPath());
            } else {
                // The limit is checked only when selecting, so deselecting still works at the
                // maximum.
                if (listener.outer.activity.isPickerMax()) {
                    ToastUtils.showShort(listener.holder.itemView.getContext() , R.string.file_picker_max);
                    return ;
                }
                listener.holder.file_picker_item_check.setChecked(true);
                listener.outer.activity.handleFilePath(true , listener.file.getPath());
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static{ajc$preClinit();}

    private static void ajc$preClinit() {
      Factory factory = new Factory("PhoneAdapter.java", PhoneItemClickListener.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.adapter.PhoneAdapter$2", "android.view.View", "v", "", "void"), 80);
    }
}
