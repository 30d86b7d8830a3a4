/*
 * Carries a pending attendee-list tap for the UiHook around advice; run unpacks the state array by
 * position and calls AttendPersonClickListener.performClick.
 */
package com.branoro.schedule.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AttendPersonClickClosure extends AroundClosure {
    public AttendPersonClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AttendPersonClickListener.performClick((AttendPersonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
