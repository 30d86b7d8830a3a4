/*
 * Handles a tap on a found row. onClick reports the tap to the tracking agents, then packs itself,
 * the view and an AspectJ join point into a FoundItemClickListenerAjcClosure1 and passes it to
 * UiHook's around-advice. When that closure runs, it calls onClickAroundBody, which asks the
 * adapter to open the item's link. The static join-point part is built once when the class loads
 * and is shared by all clicks.
 */
package com.drarezo.found.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.map.sdk.rest.result.FoundMenu;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class FoundItemClickListener implements View.OnClickListener {

    final FoundAdapter adapter;
    final FoundMenu item;
    /**
     * Filled by ajc$preClinit from the static initializer before any instance exists, and read by
     * every onClick to build its join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FoundAdapter.java", FoundItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.found.adapter.FoundAdapter$1", "android.view.View", "v", "", "void"), 70);
    }

    FoundItemClickListener(FoundAdapter id, FoundMenu item) {
        this.adapter = id;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);

            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint point = Factory.makeJP(FoundItemClickListener.ajc$tjp_0, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The order this, view, join point must match the casts in the closure's run, which
            // reads state[0], state[1] and state[2].
            Object[] args = new Object[]{this, v, point};
            FoundItemClickListenerAjcClosure1 closure = new FoundItemClickListenerAjcClosure1(args);
            hook.aroundJoinClickPoint(closure.linkClosureAndJoinPoint(69648));
            // Reached only when the hooked call returns normally; any throwable skips this and is
            // rethrown below.
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // sneakyThrow always throws itself, so this throw never completes. It lets a checked
            // throwable from the advice propagate without being declared.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAroundBody(FoundItemClickListener listener, View v, JoinPoint jp) {
        // The title always comes from getFindMenuName, whatever the language, while the row label
        // in the adapter switches by language.
        listener.adapter.open(v, listener.item.getHrefContent(), listener.item.getFindMenuName());
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
