/*
 * Closure handed to the UiHook click advice so it can run the real file-list click handling: run
 * ignores its argument and unpacks the stored state into PhoneFragment$2.onItemClickBody.
 */
package com.branoro.filepicker.fragment;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PhoneFragment$2$AjcClosure1 extends AroundClosure {
    public PhoneFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneFragment$2.onItemClickBody((PhoneFragment$2) state[0], (File) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
