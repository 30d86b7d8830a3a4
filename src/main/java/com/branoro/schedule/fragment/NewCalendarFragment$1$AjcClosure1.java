/*
 * Lets UiHook's around advice run a calendar day click. run() unpacks the state array that
 * NewCalendarFragment$1.onItemClick fills with the listener, the view, a boxed int, the bean and
 * the join point, then calls the click body.
 */
package com.branoro.schedule.fragment;

import android.view.View;

import com.branoro.schedule.widget.calendarexaple.CalendarBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NewCalendarFragment$1$AjcClosure1 extends AroundClosure {
    public NewCalendarFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewCalendarFragment$1.onItemClick_aroundBody0((NewCalendarFragment$1) state[0], (View) state[1], Conversions.intValue(state[2]), (CalendarBean) state[3], (JoinPoint) state[4]);
        return null;
    }
}
