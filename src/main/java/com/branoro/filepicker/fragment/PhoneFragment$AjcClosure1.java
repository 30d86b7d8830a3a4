/*
 * Closure handed to the UiHook page-close advice; run ignores its argument and calls
 * PhoneFragment.onDestroyBody with the stored fragment and join point.
 */
package com.branoro.filepicker.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneFragment$AjcClosure1 extends AroundClosure {
    public PhoneFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneFragment.onDestroyBody((PhoneFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
