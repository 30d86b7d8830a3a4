/*
 * Closure that the page-open hook runs: it unpacks the {activity, bundle, join point} state and
 * calls AccountDetailActivity.onCreateBody.
 */
package com.drarezo.mail.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object myState[] = this.state;
        AccountDetailActivity.onCreateBody((AccountDetailActivity) myState[0], (Bundle) myState[1], (JoinPoint) myState[2]);
        return null;
    }
}
