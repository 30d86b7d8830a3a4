/*
 * Around-advice closure for ServiceSearchItemClickListener.onItemClick: run reads listener,
 * AdapterView, View, boxed position, boxed id and JoinPoint from indexes 0 to 5, unboxes the
 * numbers with Conversions and calls onItemClickBody.
 */
package com.branoro.serviceno;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ServiceSearchItemClickListener$ItemClickClosure extends AroundClosure {
    public ServiceSearchItemClickListener$ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceSearchItemClickListener.onItemClickBody((ServiceSearchItemClickListener) state[0], (AdapterView) state[1],
                (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
