/*
 * Lets UiHook's around advice run StampWifiapActivity's onCreate logic: run ignores its argument,
 * unpacks the stored activity, bundle and join point in that order, and calls onCreateBody.
 */
package com.branoro.other.sncode.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StampWifiapActivity$OnCreateClosure extends AroundClosure {
    public StampWifiapActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StampWifiapActivity.onCreateBody(((StampWifiapActivity) state[0]), (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
