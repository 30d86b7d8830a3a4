/*
 * Holds the activity, bundle and join point in its state array; when UiHook's around advice
 * proceeds, it runs IMDemoActivity's onCreate body with them and returns null.
 */
package com.drarezo.dev.uikit.activity;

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
        IMDemoActivity.onCreate_aroundBody0((IMDemoActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
