/*
 * Closure handed to UiHook's page-open hook for CardEditActivity; running it takes the activity,
 * the saved state bundle and the join point from its stored state and calls onCreateBody.
 */
package com.drarezo.app.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CardEditOnCreateClosure extends AroundClosure {
    public CardEditOnCreateClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] state) {
        Object[] parms = this.state;
        CardEditActivity _this = (CardEditActivity) parms[0];
        Bundle bundle = (Bundle) parms[1];
        CardEditActivity.onCreateBody(_this, bundle, (JoinPoint) parms[2]);
        return null;
    }
}
