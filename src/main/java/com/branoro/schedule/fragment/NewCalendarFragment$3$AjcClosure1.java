/*
 * Lets UiHook's around advice run a schedule list click. run() unpacks the state array built by
 * NewCalendarFragment$3.onItemClick, holding the listener, the boxed position, the schedule unit
 * and the join point, then calls the click body.
 */
package com.branoro.schedule.fragment;

import com.branoro.schedule.rest.result.CalendarInfoResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NewCalendarFragment$3$AjcClosure1 extends AroundClosure {
    public NewCalendarFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewCalendarFragment$3.onItemClick_aroundBody0((NewCalendarFragment$3) state[0], Conversions.intValue(state[1]), (CalendarInfoResult.DataBean.CalendarsBean.UnitsBean) state[2], (JoinPoint) state[3]);
        return null;
    }
}
