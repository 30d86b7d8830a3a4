package com.drarezo.me.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteEditTransferActivity$AjcClosure1 extends AroundClosure {
    public FavouriteEditTransferActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks state in the order onCreate packed it: activity, bundle, join point. Any reordering
     * there breaks these casts.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        FavouriteEditTransferActivity.onCreate_aroundBody0((FavouriteEditTransferActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
