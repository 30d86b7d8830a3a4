/*
 * Lets UiHook's click advice run SnCodeProfession's onClick logic: run ignores its argument and
 * unpacks the stored handler, clicked view and join point, with slot 0 serving as both receiver
 * and target argument.
 */
package com.branoro.other.sncode.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StampWifiapActivity$SnCodeProfession$OnClickClosure extends AroundClosure {
    public StampWifiapActivity$SnCodeProfession$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((StampWifiapActivity.SnCodeProfession) state[0]).onClickBody((StampWifiapActivity.SnCodeProfession) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
