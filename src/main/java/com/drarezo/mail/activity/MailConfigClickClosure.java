/*
 * Closure that the click hook runs: it unpacks the {listener, view, join point} state and calls
 * MailConfigClickListener.onClickBody.
 */
package com.drarezo.mail.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MailConfigClickClosure extends AroundClosure {
    public MailConfigClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object myState[] = this.state;
        MailConfigClickListener.onClickBody((MailConfigClickListener) myState[0], (View) myState[1], (JoinPoint) myState[2]);
        return null;
    }
}
