/*
 * Handles a tap on a file row by toggling that file in the picking activity's selection. As with
 * the checkbox listener, onClick passes through VdsAgent, NBS and UiHook click advice. The actual
 * work runs in onClick_aroundBody0 through CommonAdapter$2$AjcClosure1. The row's checkbox acts as
 * the selection state, and handleFilePath keeps the activity's path set in step with it.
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

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CommonAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CommonAdapter adapter;
    final CommonHolder holder;
    /**
     * File built in onBindViewHolder for this row. Its path is the key passed to handleFilePath.
     */
    final File file;

    static {
        ajc$preClinit();
    }

    CommonAdapter$2(CommonAdapter adapter, CommonHolder holder, File file) {
        this.adapter = adapter;
        this.holder = holder;
        this.file = file;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new CommonAdapter$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    static final void onClick_aroundBody0(CommonAdapter$2 ajc$this, View v, JoinPoint joinPoint) {
        // A checked box means the path is selected, so the tap deselects it. This branch comes
        // before the maximum check, so removal works even when the limit is reached.
        if(ajc$this.holder.file_picker_item_check.isChecked()) { //删除
            ajc$this.holder.file_picker_item_check.setChecked(false);
            ajc$this.adapter.activity.handleFilePath(false, ajc$this.file.getPath());
        } else if(ajc$this.adapter.activity.isPickerMax()) {
            Toast toast = Toast.makeText(ajc$this.adapter.activity.getApplicationContext(), R.string.file_picker_max, Toast.LENGTH_SHORT);
            toast.show();
            // Reports the shown toast to VdsAgent after it is displayed.
            VdsAgent.showToast(toast);
        } else { //添加
            // The checkbox and the activity are updated together, so containsPath agrees with the
            // row on the next bind.
            ajc$this.holder.file_picker_item_check.setChecked(true);
            ajc$this.adapter.activity.handleFilePath(true, ajc$this.file.getPath());
        }

    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonAdapter.java", CommonAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.branoro.filepicker.adapter.CommonAdapter$2", "android.view.View", "v", "", "void"), 68);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
