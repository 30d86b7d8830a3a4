/*
 * Closure carrying one onClick call into UiHook's click advice. run ignores its args and passes
 * the saved activity, view and join point to onClickAroundBody.
 */
package com.drarezo.start.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginSelectActivityOnClickClosure extends AroundClosure {
    public LoginSelectActivityOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginSelectActivity.onClickAroundBody((LoginSelectActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
