/*
 * Holds the saved arguments for the activity's onCreate and, when run, hands the activity, bundle
 * and join point from its state array to onCreate_aroundBody0.
 */
package com.branoro.other.sncode.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WifiapActivity$AjcClosure1 extends AroundClosure {
    public WifiapActivity$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        WifiapActivity.onCreate_aroundBody0((WifiapActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
