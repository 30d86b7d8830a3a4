/*
 * Around-advice closure for CaptureFragment.onDestroy: state holds the fragment at index 0 and its
 * join point at index 1, and run passes both to onDestroyBody.
 */
package com.branoro.brcode.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DestroyClosure extends AroundClosure {

    public DestroyClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] allState) {
        Object[] state = this.state;
        CaptureFragment.onDestroyBody((CaptureFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
