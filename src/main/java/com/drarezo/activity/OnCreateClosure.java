/*
 * Around-closure for SCardEditActivity.onCreate: run unpacks the saved activity, bundle and join
 * point and executes onCreateBody, which does the real creation work when the page-open advice
 * proceeds.
 */
package com.drarezo.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SCardEditActivity.onCreateBody((SCardEditActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
