/*
 * Closes the floating contact card when its close button is tapped, by removing the card's root
 * view from the service's window manager and clearing the service's cardLayout. onClick does not
 * do this itself. It builds an AspectJ join point from the static part prepared once in the static
 * initializer. It then packs the listener, view and join point into a
 * CardCloseClickListenerClosure1 and passes that to UiHook's click advice. The closure's run
 * method is what reaches onClickAround.
 */
package com.branoro.service;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
class CardCloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ContactCardService service;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ContactCardService.java", CardCloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.branoro.service.ContactCardService$5", "android.view.View",
                        "v", "", "void"), 142);
    }

    CardCloseClickListener(ContactCardService service) {
        this.service = service;
    }

    //关闭名片:从窗口中移除名片根视图
    static final void onClickAround(CardCloseClickListener listener, View v, JoinPoint joinPoint) {
        // Takes the close view's grandparent as the card root, so this depends on the card
        // layout's nesting. Clearing cardLayout lets a later start command show a new card.
        if (v.getParent().getParent() != null) {
            listener.service.windowManager.removeView((View) v.getParent().getParent());
            listener.service.cardLayout = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        try {
            VdsAgent.onClick(this, v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new CardCloseClickListenerClosure1(state).linkClosureAndJoinPoint(69648));
            NBSActionInstrumentation.onClickEventExit();
        } catch (Throwable throwable) {
            // rethrow casts to an unchecked type parameter, so checked throwables leave onClick
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    //原样抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
