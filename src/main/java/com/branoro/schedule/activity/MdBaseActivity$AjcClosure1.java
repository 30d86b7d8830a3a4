/*
 * AspectJ around-closure for MdBaseActivity.onCreate: the state array holds the activity, the
 * saved Bundle and the join point, in that order, and run passes them to onCreate_aroundBody0,
 * returning null for the void method.
 */
package com.branoro.schedule.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.os.Bundle;

public class MdBaseActivity$AjcClosure1 extends AroundClosure{

    public MdBaseActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MdBaseActivity.onCreate_aroundBody0((MdBaseActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }


}
