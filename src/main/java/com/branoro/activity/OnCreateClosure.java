/*
 * Carries activity creation through the AspectJ around-advice: state holds activity, bundle and
 * join point, and run passes them to PicViewerActivity.onCreateBody.
 */
package com.branoro.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure{
    public OnCreateClosure(Object[] args) {super(args);}
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PicViewerActivity.onCreateBody((PicViewerActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
