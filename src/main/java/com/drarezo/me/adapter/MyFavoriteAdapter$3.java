/*
 * Handles a tap on the picture of a rich-text favorite whose first element is an image. onClick
 * reports the tap to the VdsAgent and NBSActionInstrumentation hooks and wraps this listener, the
 * view and a fresh join point in MyFavoriteAdapter$3$AjcClosure1. It hands that closure to
 * UiHook.aroundJoinClickPoint. If the aspect proceeds, onClick_aroundBody0 passes the captured
 * message to the adapter's image click listener.
 */
package com.drarezo.me.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.drarezo.im.api.model.IMMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class MyFavoriteAdapter$3 implements View.OnClickListener { private static JoinPoint.StaticPart ajc$tjp_0 = null; 


    /**
     * Captured when the rich-text row is bound; message is parsed from the entry's content JSON.
     */
    final MyFavoriteAdapter adapter;
    final IMMessage message;

    static { ajc$preClinit(); }

    /**
     * Called from the static initializer, so the static part is ready before the first click.
     */
    private static void ajc$preClinit(){
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MyFavoriteAdapter.java", MyFavoriteAdapter$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.adapter.MyFavoriteAdapter$3", "android.view.View", "v", "", "void"), 209);
    }
    MyFavoriteAdapter$3(MyFavoriteAdapter adapter, IMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Reads onImageClickListener at click time; a null listener makes the tap a no-op.
     */
    static final void onClick_aroundBody0(final MyFavoriteAdapter$3 ajc$this, View v, JoinPoint joinPoint) {
        if (ajc$this.adapter.onImageClickListener != null) {
            ajc$this.adapter.onImageClickListener.onItemClick(ajc$this.message);
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        try {
            VdsAgent.onClick(this, view);
            NBSActionInstrumentation.onClickEventEnter(view,this);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, view, point};
            // The state array order {this, view, point} must match the casts in
            // MyFavoriteAdapter$3$AjcClosure1.run.
            hook.aroundJoinClickPoint(new MyFavoriteAdapter$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the body escapes unchanged, and the exit hook is
            // not called.
            throw rethrow(throwable);
        }
    }

    // Rethrows the aspect's Throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
