/*
 * Holds the saved arguments of a button click in the SN dialog and, when run, calls
 * onClick_aroundBody2 with the stored handler, view and join point, in that array order.
 */
package com.branoro.other.sncode.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WifiapActivity$SnCodeProfession$AjcClosure3 extends AroundClosure {
    public WifiapActivity$SnCodeProfession$AjcClosure3(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        ((WifiapActivity.SnCodeProfession) state[0]).onClick_aroundBody2((WifiapActivity.SnCodeProfession) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
