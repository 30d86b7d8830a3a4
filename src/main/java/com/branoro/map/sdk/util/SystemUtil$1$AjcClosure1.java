/*
 * Wraps the click body so the around handler can run it later: run unpacks the listener, dialog,
 * boxed button index and join point from state, then calls onClick_aroundBody0.
 */
package com.branoro.map.sdk.util;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SystemUtil$1$AjcClosure1 extends AroundClosure {
    public SystemUtil$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the array order built in SystemUtil$1.onClick, so both must change
        // together.
        SystemUtil$1.onClick_aroundBody0((SystemUtil$1) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
