/*
 * Replays a dialog button click by unpacking the listener, dialog, boxed button index and join
 * point from its state array, unboxing the index and running the listener's click body.
 */
package com.drarezo.app.card;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class WPlaceAppCard$3$AjcClosure1 extends AroundClosure {
    public WPlaceAppCard$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WPlaceAppCard$3.onClick_aroundBody0((WPlaceAppCard$3) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
