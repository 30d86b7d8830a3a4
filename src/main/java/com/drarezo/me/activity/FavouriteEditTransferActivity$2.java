/*
 * Handles taps on the toolbar transfer button. It hides the keyboard, copies the edited text into
 * the activity's message and forwards that message through ChatMessageHelper. onClick reports the
 * tap to the GrowingIO and NetworkBench agents, then passes the body to the UiHook click advice
 * through closure $2$AjcClosure1. The join point's static part comes from the static block. The
 * message that onCreate loaded is the shared state: this listener changes its body in place.
 */
package com.drarezo.me.activity;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.session.chat.ChatMessageHelper;
import com.branoro.map.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FavouriteEditTransferActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final FavouriteEditTransferActivity activity;

    FavouriteEditTransferActivity$2(FavouriteEditTransferActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FavouriteEditTransferActivity.java", FavouriteEditTransferActivity$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.activity.FavouriteEditTransferActivity$2", "android.view.View", "v", "", "void"), 70);
    }

    /**
     * Runs only through the closure, so a change to this body takes effect only when the advice
     * invokes run.
     */
    static final void onClick_aroundBody0(FavouriteEditTransferActivity$2 listener, View view, JoinPoint point) {
        SystemUtil.hideSoftInput(listener.activity);
        // The edit is written into the same IMMessage object before forwarding, so the forwarded
        // message carries the user's text rather than the body it arrived with. An empty field
        // gives an empty body.
        listener.activity.message.setBody(listener.activity.content.getText().toString());
        FavouriteEditTransferActivity activity = listener.activity;
        // The activity serves as the context for forwarding. This listener does not finish the
        // activity itself.
        ChatMessageHelper.forwardMessage(activity, activity.message, true);
    }

    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            // The closure's state holds this listener, the view and the join point in the order
            // its run method casts them.
            UiHook.aspectOf().aroundJoinClickPoint((new FavouriteEditTransferActivity$2$AjcClosure1(new Object[]{this, view, point})).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable thrown) {
            // A throw from the advice skips onClickEventExit and is rethrown as is.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
