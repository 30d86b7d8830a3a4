/*
 * Closure that UiHook receives for the activity's onCreate; its run ignores args and calls
 * onCreate_aroundBody0 with the saved activity, Bundle and join point.
 */
package com.branoro.luckymoney.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReceivedActivity$AjcClosure1 extends AroundClosure {
    public ReceivedActivity$AjcClosure1(Object[] clone) {
        super(clone);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ReceivedActivity.onCreate_aroundBody0((ReceivedActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
