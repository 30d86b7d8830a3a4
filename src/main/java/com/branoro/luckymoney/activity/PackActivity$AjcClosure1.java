/*
 * Wraps PackActivity's onCreate body as an around-closure: run unpacks the activity, saved-state
 * bundle and join point from the state array, in that order, and calls onCreate_aroundBody0.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PackActivity$AjcClosure1 extends AroundClosure {
    public PackActivity$AjcClosure1(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        PackActivity.onCreate_aroundBody0((PackActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
