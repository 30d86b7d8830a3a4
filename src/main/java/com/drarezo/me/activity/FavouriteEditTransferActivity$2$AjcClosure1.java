/*
 * Holds the listener, the view and the join point for a transfer-button click. When the UiHook
 * advice invokes run, it unpacks them in that order and calls the forwarding body.
 */
package com.drarezo.me.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteEditTransferActivity$2$AjcClosure1 extends AroundClosure {
    public FavouriteEditTransferActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        FavouriteEditTransferActivity$2.onClick_aroundBody0((FavouriteEditTransferActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
