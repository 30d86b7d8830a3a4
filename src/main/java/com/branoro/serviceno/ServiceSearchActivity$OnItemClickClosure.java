/*
 * Around-advice closure for ServiceSearchActivity.onItemClick: run reads the array in the order
 * onItemClick packed it (activity, AdapterView, View, boxed position, boxed id, JoinPoint),
 * unboxes the two numbers with Conversions, calls onItemClickBody and returns null.
 */
package com.branoro.serviceno;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ServiceSearchActivity$OnItemClickClosure extends AroundClosure {
    public ServiceSearchActivity$OnItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceSearchActivity.onItemClickBody((ServiceSearchActivity) state[0], (AdapterView) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
