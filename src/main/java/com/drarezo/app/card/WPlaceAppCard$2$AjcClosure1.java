/*
 * Replays a footer click by unpacking the saved listener, view and join point from its state array
 * and running that listener's click body.
 */
package com.drarezo.app.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WPlaceAppCard$2$AjcClosure1 extends AroundClosure {
    public WPlaceAppCard$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WPlaceAppCard$2.onItemClick_aroundBody0((WPlaceAppCard$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
