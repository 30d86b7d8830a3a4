/*
 * Holds the saved arguments for the activity's onDestroy and, when run, passes the activity and
 * join point from its state array to onDestroy_aroundBody2.
 */
package com.branoro.other.sncode.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WifiapActivity$AjcClosure3 extends AroundClosure {
    public WifiapActivity$AjcClosure3(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        WifiapActivity.onDestroy_aroundBody2((WifiapActivity)state[0], (JoinPoint)state[1]);
        return null;
    }
}
