/*
 * Holds the listener, the view and the join point for a cancel-button click, so the UiHook advice
 * can run it later. run unpacks them from state and calls the handler body.
 */
package com.drarezo.me.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteEditTransferActivity$1$AjcClosure1 extends AroundClosure {
    public FavouriteEditTransferActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FavouriteEditTransferActivity$1.onClick_aroundBody0((FavouriteEditTransferActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
