/*
 * Carries McBaseActivity.onCreate's arguments into UiHook's around advice; run reads the activity,
 * bundle and join point back from state at indices 0, 1 and 2 and invokes the onCreate body.
 */
package com.branoro.activity;

import org.aspectj.runtime.internal.AroundClosure;

public class McBaseActivityClosure extends AroundClosure {
    public McBaseActivityClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        org.aspectj.lang.JoinPoint thisJoinPoint = (org.aspectj.lang.JoinPoint) state[2];
        android.os.Bundle bundle = (android.os.Bundle) state[1];
        McBaseActivity.onCreate_aroundBody0((McBaseActivity) state[0], bundle, thisJoinPoint);
        return null;
    }
}
