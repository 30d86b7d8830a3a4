/*
 * Handles a tap on a favorited picture that is not a sticker. onClick first reports the tap to the
 * VdsAgent and NBSActionInstrumentation hooks. It then builds a join point from the static part
 * that ajc$preClinit made, and passes UiHook.aroundJoinClickPoint a closure holding this listener,
 * the view and that join point. When the aspect proceeds, the closure calls onClick_aroundBody0,
 * which hands the captured message to the adapter's image click listener.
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
class MyFavoriteAdapter$1 implements View.OnClickListener { private static JoinPoint.StaticPart ajc$tjp_0 = null; 


    /**
     * Both are fixed when the adapter binds the row; message is the copy parsed during that bind.
     */
    final MyFavoriteAdapter adapter;
    final IMMessage message;

    static { ajc$preClinit(); }

    /**
     * The static initializer runs this once, so ajc$tjp_0 is set before any onClick builds a join
     * point from it.
     */
    private static void ajc$preClinit(){
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("MyFavoriteAdapter.java", MyFavoriteAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.me.adapter.MyFavoriteAdapter$1", "android.view.View", "v", "", "void"), 123);
    }
    MyFavoriteAdapter$1(MyFavoriteAdapter adapter, IMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * The listener field is read at tap time, not at bind time, so a listener set after binding
     * still gets the message; with none set the tap does nothing.
     */
    static final void onClick_aroundBody0(final MyFavoriteAdapter$1 ajc$this, View v, JoinPoint joinPoint) {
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
            // MyFavoriteAdapter$1$AjcClosure1.run.
            hook.aroundJoinClickPoint(new MyFavoriteAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // If the aspect throws, onClickEventExit is skipped and the Throwable propagates
            // unchanged, even a checked one.
            throw rethrow(throwable);
        }
    }

    // Rethrows the aspect's Throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
