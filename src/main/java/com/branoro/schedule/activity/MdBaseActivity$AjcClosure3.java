/*
 * AspectJ around-closure for MdBaseActivity.onDestroy; run unpacks the activity and the join point
 * from state, in that order, and calls onDestroy_aroundBody2, returning null since the method is
 * void.
 */
package com.branoro.schedule.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MdBaseActivity$AjcClosure3 extends AroundClosure{

    public MdBaseActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MdBaseActivity.onDestroy_aroundBody2((MdBaseActivity) state[0], (JoinPoint) state[1]);
        return null;
    }


}
