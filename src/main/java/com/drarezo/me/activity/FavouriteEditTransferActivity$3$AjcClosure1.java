/*
 * Holds a dialog-button click for the UiHook advice. The int button index is kept boxed in state,
 * and run unboxes it with Conversions.intValue before calling the confirm body.
 */
package com.drarezo.me.activity;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class FavouriteEditTransferActivity$3$AjcClosure1 extends AroundClosure {
    public FavouriteEditTransferActivity$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FavouriteEditTransferActivity$3.onClick_aroundBody0((FavouriteEditTransferActivity$3) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
