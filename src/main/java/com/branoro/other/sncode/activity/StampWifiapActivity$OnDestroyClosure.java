/*
 * Lets UiHook's around advice run StampWifiapActivity's onDestroy logic: run ignores its argument
 * and passes the stored activity and join point, in that order, to onDestroyBody.
 */
package com.branoro.other.sncode.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StampWifiapActivity$OnDestroyClosure extends AroundClosure {
    public StampWifiapActivity$OnDestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StampWifiapActivity.onDestroyBody(((StampWifiapActivity) state[0]), (JoinPoint) state[1]);
        return null;
    }
}
