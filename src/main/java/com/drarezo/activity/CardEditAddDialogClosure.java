/*
 * Wraps a dialog click as an AspectJ around-closure so advice can run the real handler later. run
 * unpacks the saved listener, dialog, button index and join point, then calls
 * CardEditAddDialogListener.onClickBody.
 */
package com.drarezo.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CardEditAddDialogClosure extends AroundClosure {
    public CardEditAddDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CardEditAddDialogListener.onClickBody((CardEditAddDialogListener) state[0], (DialogInterface) state[1],
                Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
