/*
 * Carries the activity, its saved-state Bundle and the join point so that UiHook's around advice
 * can later run the onCreate body through run().
 */
package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class V5MeActivity$AjcClosure1 extends AroundClosure {
    public V5MeActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        V5MeActivity.onCreate_aroundBody0((V5MeActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }

}
