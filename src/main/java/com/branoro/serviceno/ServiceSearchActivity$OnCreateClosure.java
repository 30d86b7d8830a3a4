/*
 * Around-advice closure for ServiceSearchActivity.onCreate: run takes the activity, saved-state
 * Bundle and JoinPoint from indexes 0 to 2 of the stored array and calls onCreateBody.
 */
package com.branoro.serviceno;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceSearchActivity$OnCreateClosure extends AroundClosure {
    public ServiceSearchActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceSearchActivity.onCreateBody((ServiceSearchActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
