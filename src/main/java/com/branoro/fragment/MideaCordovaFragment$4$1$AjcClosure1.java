/*
 * Wraps the error dialog's button click for the around advice. The state array holds the listener,
 * the dialog, the boxed button index and the join point, and run unpacks them to call the real
 * click body.
 */
package com.branoro.fragment;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MideaCordovaFragment$4$1$AjcClosure1 extends AroundClosure {
    public MideaCordovaFragment$4$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MideaCordovaFragment$4$1.onClick_aroundBody0((MideaCordovaFragment$4$1)state[0], (DialogInterface)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
