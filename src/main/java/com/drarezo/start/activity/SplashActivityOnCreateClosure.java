/*
 * Closure carrying one onCreate call into UiHook's page-open advice. run ignores its args and
 * passes the saved activity, Bundle and join point to SplashActivity.onCreateAroundBody.
 */
package com.drarezo.start.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SplashActivityOnCreateClosure extends AroundClosure {
    public SplashActivityOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SplashActivity.onCreateAroundBody((SplashActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
