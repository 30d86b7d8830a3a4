/*
 * Carries AccountAndSafeActivity.onCreate's arguments into UiHook's around advice; run reads the
 * activity, bundle and join point back from state at indices 0, 1 and 2, ignores its args
 * parameter, invokes the onCreate body and returns null.
 */
package com.branoro.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class AccountAndSafeActivityClosure extends AroundClosure {
    public AccountAndSafeActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.aspectj.lang.JoinPoint thisJoinPoint = (org.aspectj.lang.JoinPoint) state[2];
        android.os.Bundle bundle = (android.os.Bundle) state[1];
        AccountAndSafeActivity.onCreate_aroundBody0((AccountAndSafeActivity) state[0], bundle, thisJoinPoint);
        return null;
    }
}
