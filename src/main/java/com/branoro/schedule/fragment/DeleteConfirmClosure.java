/*
 * Carries a pending delete confirmation for the UiHook around advice; run unboxes the button index
 * from state[2] and hands the listener, dialog, index and join point to
 * DeleteConfirmListener.performClick.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeleteConfirmClosure extends AroundClosure {
    public DeleteConfirmClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteConfirmListener.performClick((DeleteConfirmListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
