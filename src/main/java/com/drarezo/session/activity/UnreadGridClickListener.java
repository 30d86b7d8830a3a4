/*
 * Handles taps on the unread grid and opens the tapped recipient's card, mirroring the read-grid
 * listener. onItemClick reports the click to VdsAgent and NBSActionInstrumentation. It then wraps
 * its arguments and a join point in an UnreadGridClickClosure for the UiHook click hook. When the
 * hook proceeds, the closure calls onItemClickBody, which reads the tapped item and calls the
 * activity's toVCard. The static join point that every click passes in is built once by preClinit
 * from the static initializer.
 */
package com.drarezo.session.activity;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.UserIdentifierInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class UnreadGridClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart methodJoinPoint = null;
    /**
     * Activity that owns the unread grid and provides toVCard.
     */
    final MessageReadStateActivity activity;

    UnreadGridClickListener(MessageReadStateActivity activity) {
        this.activity = activity;
    }

    // The click hook runs onItemClickBody through the closure
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Both analytics calls record the click before the hook, and the exit call runs only
            // if the hook returns without throwing.
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Join point arguments are objects, so position and id are boxed here and again for
            // the closure state.
            JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            hook.aroundJoinClickPoint(new UnreadGridClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable thrown) {
            // Throwables from the hook or click body leave unchanged through rethrow.
            throw rethrow(thrown);
        }
    }


    private static void preClinit() {
        Factory factory = new Factory("MessageReadStateActivity.java", UnreadGridClickListener.class);
        methodJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.activity.MessageReadStateActivity$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 110);
    }

    static final void onItemClickBody(UnreadGridClickListener this_, AdapterView<?> adapterView, View view, int i, long id, JoinPoint joinPoint) {
        // The adapter supplies UserIdentifierInfo items, and a null item leaves the tap with no
        // effect.
        UserIdentifierInfo info = (UserIdentifierInfo) adapterView.getItemAtPosition(i);
        if (info != null) {
            this_.activity.toVCard(info.getAccount(), info.getAppKey());
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so methodJoinPoint exists before the first click builds a
        // join point from it.
        preClinit();
    }
}
