/*
 * Closure handed to the UiHook click advice for breadcrumb taps; run ignores its argument and
 * unpacks the stored listener, path list, two boxed ints and join point into
 * PhoneFragment$4.onItemClickBody.
 */
package com.branoro.filepicker.fragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PhoneFragment$4$AjcClosure1 extends AroundClosure {
    public PhoneFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneFragment$4.onItemClickBody((PhoneFragment$4) state[0], (List) state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
