/*
 * AspectJ around-closure for onDestroy: its state array holds the activity and its JoinPoint, and
 * run hands them to ServiceHistoryActivity.onDestroy_aroundBody2, then returns null.
 */
package com.branoro.serviceno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceHistoryActivity$AjcClosure3 extends AroundClosure {
    public ServiceHistoryActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object _this = this.state[0];
        ServiceHistoryActivity.onDestroy_aroundBody2((ServiceHistoryActivity) _this, (JoinPoint) this.state[1]);
        return null;
    }
}
