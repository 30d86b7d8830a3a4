/*
 * Wraps the card dialog's click body as an AspectJ around-closure. run unpacks the listener,
 * dialog, boxed button index and join point from state, then calls onClick_aroundBody0.
 */
package com.drarezo.card;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SWPlaceAppCard$1$AjcClosure1 extends AroundClosure {
    public SWPlaceAppCard$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SWPlaceAppCard$1.onClick_aroundBody0((SWPlaceAppCard$1) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
