/*
 * Handles taps on the read grid by opening the tapped user's card. onItemClick reports the click
 * to VdsAgent and NBSActionInstrumentation. It then packs its arguments and a join point into a
 * ReadGridClickClosure and hands it to the UiHook click hook. When the hook proceeds, the closure
 * calls onItemClickBody, which looks up the tapped item and calls the activity's toVCard. The
 * static join point shared by every click is built once by preClinit from the static initializer.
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
class ReadGridClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart methodJoinPoint = null;
    /**
     * Activity that owns the grid; onItemClickBody reaches toVCard through this reference.
     */
    final MessageReadStateActivity activity;

    ReadGridClickListener(MessageReadStateActivity activity) {
        this.activity = activity;
    }

    // The click hook runs onItemClickBody through the closure
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Both analytics calls see the click before the hook, and the exit call runs only if
            // the hook returns normally.
            VdsAgent.onItemClick(this, parent, view, position, id);
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Position and id are boxed with Conversions because join point arguments are objects;
            // the closure state holds the same boxed values.
            JoinPoint joinPoint = Factory.makeJP(methodJoinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            hook.aroundJoinClickPoint(new ReadGridClickClosure(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onItemClickExit();
        } catch (Throwable thrown) {
            // Anything thrown by the hook or the click body is rethrown unchanged rather than
            // wrapped.
            throw rethrow(thrown);
        }
    }


    private static void preClinit() {
        Factory factory = new Factory("MessageReadStateActivity.java", ReadGridClickListener.class);
        methodJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1", "onItemClick", "com.drarezo.session.activity.MessageReadStateActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 101);
    }

    static final void onItemClickBody(ReadGridClickListener this_, AdapterView<?> adapterView, View view, int i, long id, JoinPoint joinPoint) {
        // The item comes from the grid's adapter and is cast to UserIdentifierInfo; a null item
        // opens nothing.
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
        // Runs when the class loads, so methodJoinPoint is set before any onItemClick can use it.
        preClinit();
    }
}
