/*
 * Lets UiHook run AppBytesActivity's setup: run ignores its argument, unpacks the constructor's
 * array as activity, saved bundle and join point, and returns null.
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppBytesActivityOnCreateClosure extends AroundClosure {

    public AppBytesActivityOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AppBytesActivity.onCreateBody((AppBytesActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
