/*
 * Carries the cancel listener's click arguments in its state array and, when run, unpacks them to
 * call that listener's click body, which only dismisses the dialog.
 */
package com.branoro.schedule.fragment;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ScheduleInfoFragment$3$AjcClosure1 extends AroundClosure {


    public ScheduleInfoFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }


    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects the same four-slot layout that ScheduleInfoFragment$3.onClick builds: listener,
        // dialog, boxed index, join point.
        ScheduleInfoFragment$3.onClick_aroundBody0((ScheduleInfoFragment$3) state[0],
                ((DialogInterface) state[1]),
                Conversions.intValue(state[2]),
                (JoinPoint) state[3]);
        return null;
    }
}
