/*
 * Handles a click on the adapter's delete tile. onClick reports the click to instrumentation and
 * builds a join point from the static part prepared when the class loads. It then hands a
 * DeleteClickListener$AjcClosure1 holding this listener, the view and that join point to the UI
 * hook aspect, whose around advice can run handleClick through the closure. handleClick reads the
 * adapter's package-private click listener.
 */
package com.drarezo.sticker.ui;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class DeleteClickListener implements View.OnClickListener {
    final StickerAdapter outer;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        ajc$preClinit();
    }

    DeleteClickListener(StickerAdapter outer) {
        this.outer = outer;
    }

    /**
     * Reports a null item, unlike ItemClickListener, which passes its bound item, so the listener
     * can tell the delete tile apart; nothing happens if no listener is set.
     */
    static final void handleClick(DeleteClickListener listener, View view, JoinPoint point) {
        if (listener.outer.mOnItemClickListener != null) {
            listener.outer.mOnItemClickListener.onItemClick(null);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The state order {this, view, point} must match the indexes the closure's run method
            // casts.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            // the click body runs through the UI hook aspect
            UiHook.aspectOf().aroundJoinClickPoint((new DeleteClickListener$AjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast to E lets any Throwable, checked ones included, leave onClick unchanged
     * without being declared; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static void ajc$preClinit() {
        // Runs from the static block, so clickJoinPoint is set before any onClick reads it, and
        // every click reuses this one static part.
        Factory factory = new Factory("StickerAdapter.java", DeleteClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.sticker.ui.StickerAdapter$1", "android.view.View", "v", "", "void"), 57);
    }

}
