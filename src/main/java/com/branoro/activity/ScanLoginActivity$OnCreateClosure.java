/*
 * Holds the activity's real onCreate work as an AspectJ around-closure: run ignores its argument
 * and passes the stored activity, bundle and join point to ScanLoginActivity.onCreateBody.
 */
package com.branoro.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanLoginActivity$OnCreateClosure extends AroundClosure {

    public ScanLoginActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScanLoginActivity.onCreateBody((ScanLoginActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
