/*
 * Around-advice closure holding the activity, its saved state and join point; when run, it calls
 * onCreateBody with them and returns null.
 */
package com.drarezo.contacts.choose;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public  class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ((ChooseActivity)state[0]).onCreateBody((ChooseActivity) state[0],(Bundle)state[1], (JoinPoint) state[2]);
        return null;
    }
}
