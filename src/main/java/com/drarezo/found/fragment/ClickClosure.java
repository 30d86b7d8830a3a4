/*
 * Wraps the arguments of a scan-button click in an AspectJ around-closure, so that an aspect can
 * decide when the real click work runs.
 */
package com.drarezo.found.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its own args and unpacks the state array given to the constructor; that
        // array must hold the listener, the View and the JoinPoint in that order, or the casts
        // fail.
        Object[] state = this.state;
        ScanClickListener.handleClick((ScanClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
