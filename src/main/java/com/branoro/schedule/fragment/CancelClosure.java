/*
 * Carries a pending Cancel click for the UiHook around advice; run unboxes the button index from
 * state[2] and passes it, with the listener, dialog and join point, to
 * CancelListener.performClick.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CancelClosure extends AroundClosure {
    public CancelClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelListener.performClick((CancelListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
