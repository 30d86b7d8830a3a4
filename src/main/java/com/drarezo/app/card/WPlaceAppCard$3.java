/*
 * Handles the positive button of the card's long-press dialog. Each press is first reported to
 * VdsAgent, then passed through the UiHook click advice as a closure whose body opens the app
 * store through the owning card. The join point description is created once when the class loads.
 * The button index is boxed for both the join point and the closure state, and the closure unboxes
 * it again before calling the body.
 */
package com.drarezo.app.card;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.huawei.hwmfoundation.hook.uiHook.UiHook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class WPlaceAppCard$3 implements DialogInterface.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final WPlaceAppCard card;

    private static void ajc$preClinit() {
        Factory factory = new Factory("WPlaceAppCard.java", WPlaceAppCard$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.drarezo.app.card.WPlaceAppCard$3", "android.content.DialogInterface:int", "dialog:which", "", "void"), 142);
    }

    static {
        ajc$preClinit();
    }

    WPlaceAppCard$3(WPlaceAppCard card) {
        this.card = card;
    }

    /**
     * The dialog and button index are ignored, so any press routed here leads to the same app
     * store screen.
     */
    static final void onClick_aroundBody0(WPlaceAppCard$3 ajc$this, DialogInterface dialog, int which, JoinPoint jointPoint) {
        ajc$this.card.clickAppStore();
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        try {
            VdsAgent.onClick(this, dialog, which);
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, dialog, Conversions.intObject(which));
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, dialog, Conversions.intObject(which), point};
            hook.aroundJoinClickPoint(new WPlaceAppCard$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
