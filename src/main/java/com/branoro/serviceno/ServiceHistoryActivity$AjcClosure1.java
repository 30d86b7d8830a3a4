/*
 * AspectJ around-closure for onCreate: its state array holds the activity, the saved-state Bundle
 * and the JoinPoint, and run passes them to ServiceHistoryActivity.onCreate_aroundBody0, then
 * returns null.
 */
package com.branoro.serviceno;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceHistoryActivity$AjcClosure1 extends AroundClosure {
    public ServiceHistoryActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object _this = this.state[0];
        ServiceHistoryActivity.onCreate_aroundBody0((ServiceHistoryActivity) _this, (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
