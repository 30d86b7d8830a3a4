/*
 * Carries the arguments of one NetworkDetectionActivity.onCreate call into the UiHook advice and,
 * when run, performs the actual onCreate work.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order of the stored state is fixed by NetworkDetectionActivity.onCreate; the args
        // passed to run are ignored.
        NetworkDetectionActivity.onCreateBody((NetworkDetectionActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
