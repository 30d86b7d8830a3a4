/*
 * AspectJ around-closure that holds the listener, the clicked view and the join point in its state
 * array, and performs the agree-click handling when run.
 */
package com.drarezo.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacyAgreeClickClosure extends AroundClosure {
    public PrivacyAgreeClickClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state is read in the order PrivacyAgreeListener.onClick stores it: listener, view,
        // join point.
        PrivacyAgreeListener.handleAgreeClick((PrivacyAgreeListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
