/*
 * Carries a confirmation dialog's OK click as an AspectJ around closure; run unpacks the stored
 * listener, dialog, boxed button index and join point and calls
 * ConfirmationOkListener.handleClick.
 */
package com.drarezo.mail.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ConfirmationOkClosure extends AroundClosure {
    public ConfirmationOkClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmationOkListener.handleClick((ConfirmationOkListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
