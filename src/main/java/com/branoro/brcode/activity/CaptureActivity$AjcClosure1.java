/*
 * Holds the activity, its saved-state bundle and join point so an AspectJ around advice can run
 * the real onCreate body.
 */
package com.branoro.brcode.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CaptureActivity$AjcClosure1 extends AroundClosure {
    public CaptureActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state1 = this.state;
        // Reads the stored field, not the run argument; slot order must match the array built in
        // CaptureActivity.onCreate.
        CaptureActivity.onCreate_aroundBody0((CaptureActivity) state1[0], (Bundle) state1[ 1], (JoinPoint) state1[ 2]);
        return null;
    }
}
