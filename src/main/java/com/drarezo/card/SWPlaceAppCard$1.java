/*
 * Handles the positive button of the card's edit-tips dialog, which opens the app store through
 * clickAppStore, and routes that call through UiHook's around advice. onClick first reports the
 * click to VdsAgent. It then builds a JoinPoint from the static part set up in the static
 * initializer and hands UiHook a closure holding the listener, dialog, boxed index and join point.
 * Whether the body runs is left to aroundJoinClickPoint.
 */
package com.drarezo.card;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SWPlaceAppCard$1 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final SWPlaceAppCard card;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SWPlaceAppCard.java", SWPlaceAppCard$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.card.SWPlaceAppCard$1", "android.content.DialogInterface:int", "dialog:which", "", "void"), 132);
    }

    SWPlaceAppCard$1(SWPlaceAppCard card) {
        this.card = card;
    }

    /**
     * The closure runs this body. It ignores dialog, which and joinPoint, so any button index
     * leads to clickAppStore on the owning card.
     */
    static final void onClick_aroundBody0(SWPlaceAppCard$1 listener, DialogInterface dialog, int which, JoinPoint joinPoint) {
        listener.card.clickAppStore();
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, dialog, Conversions.intObject(which), point};
            hook.aroundJoinClickPoint(new SWPlaceAppCard$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Checked throwables from the advice leave onClick as they are, because rethrow$
            // throws them without wrapping.
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
