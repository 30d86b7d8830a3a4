/*
 * An AspectJ around-closure that holds the activity, the Bundle and the JoinPoint, and whose run
 * executes StartMeetingActivity.onCreate_aroundBody0 with them.
 */
package com.branoro.huaweimeeting;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartMeetingActivity$AjcClosure1 extends AroundClosure {

    public StartMeetingActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The casts depend on the array order built in StartMeetingActivity.onCreate.
        Object[] state = this.state;
        StartMeetingActivity.onCreate_aroundBody0((StartMeetingActivity) state[0],(Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
