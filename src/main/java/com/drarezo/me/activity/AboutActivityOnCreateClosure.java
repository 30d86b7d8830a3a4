/*
 * Lets UiHook run AboutActivity's setup: run ignores its argument and unpacks the constructor's
 * state array as activity, saved bundle and join point, returning null because onCreate is void.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutActivityOnCreateClosure extends AroundClosure {

    public AboutActivityOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AboutActivity.onCreateBody((AboutActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
