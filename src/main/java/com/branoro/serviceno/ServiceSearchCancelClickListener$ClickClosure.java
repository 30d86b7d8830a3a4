/*
 * Around-advice closure for ServiceSearchCancelClickListener.onClick: run takes the listener,
 * clicked View and JoinPoint from indexes 0 to 2 of the stored array and calls onClickBody.
 */
package com.branoro.serviceno;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServiceSearchCancelClickListener$ClickClosure extends AroundClosure {
    public ServiceSearchCancelClickListener$ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ServiceSearchCancelClickListener.onClickBody((ServiceSearchCancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
