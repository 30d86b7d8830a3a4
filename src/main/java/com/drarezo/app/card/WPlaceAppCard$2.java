/*
 * Handles a click on the card's footer item by passing it through the UiHook click advice. The
 * advice receives a closure whose body opens the app store through the owning card. The static
 * join point description is built once when the class loads, and each click builds a fresh join
 * point and closure. Any throwable from the advice is rethrown unchanged as an unchecked
 * exception.
 */
package com.drarezo.app.card;

import android.view.View;

import com.huawei.hwmfoundation.hook.uiHook.UiHook;
import com.branoro.adapter.FooterAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WPlaceAppCard$2 implements FooterAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final WPlaceAppCard card;

    private static void ajc$preClinit() {
        Factory factory = new Factory("WPlaceAppCard.java", WPlaceAppCard$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.drarezo.app.card.WPlaceAppCard$2", "android.view.View", "view", "", "void"), 118);
    }

    static {
        ajc$preClinit();
    }

    WPlaceAppCard$2(WPlaceAppCard card) {
        this.card = card;
    }

    static final void onItemClick_aroundBody0(WPlaceAppCard$2 ajc$this, View view, JoinPoint jointPoint) {
        ajc$this.card.clickAppStore();
    }

    @Override
    public void onItemClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, view, point};
            hook.aroundJoinClickPoint(new WPlaceAppCard$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ lets a checked Throwable leave onItemClick even though the listener method
            // declares no throws clause.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
