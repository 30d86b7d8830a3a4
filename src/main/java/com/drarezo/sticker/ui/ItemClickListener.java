/*
 * Handles a click on a real sticker cell, carrying the item that cell was bound to. onClick
 * reports the click to instrumentation and builds a join point from the static part made at class
 * load. It then passes an ItemClickListener$AjcClosure1 holding this listener, the view and the
 * join point to the UI hook aspect, whose around advice can run handleClick. handleClick forwards
 * the stored item to the adapter's click listener.
 */
package com.drarezo.sticker.ui;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.sticker.model.StickerImageRender;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class ItemClickListener implements View.OnClickListener {
    final StickerAdapter outer;
    /**
     * Fixed when the adapter binds a position, so a recycled view reports the item of its latest
     * bind.
     */
    final StickerImageRender item;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    ItemClickListener(StickerAdapter outer, StickerImageRender item) {
        this.outer = outer;
        this.item = item;
    }

    /**
     * Does nothing when the adapter has no click listener set.
     */
    static final void handleClick(ItemClickListener listener, View view, JoinPoint point) {
        if (listener.outer.mOnItemClickListener != null) {
            listener.outer.mOnItemClickListener.onItemClick(listener.item);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            // the click body runs through the UI hook aspect
            UiHook.aspectOf().aroundJoinClickPoint((new ItemClickListener$AjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("StickerAdapter.java", ItemClickListener.class);
        // Called once from the static initializer before any click can read clickJoinPoint.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.sticker.ui.StickerAdapter$2", "android.view.View", "v", "", "void"), 94);
    }

}
