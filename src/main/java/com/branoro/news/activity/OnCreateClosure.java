/*
 * An AroundClosure whose run casts state[0], state[1] and state[2] back to the activity, Bundle
 * and JoinPoint, in onCreate's packing order, and calls onCreateBody.
 */
package com.branoro.news.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public  OnCreateClosure (Object[] state) {
        super(state);
    } public Object run (Object[] STATE){ ((DetailActivity)state[0]).onCreateBody((Bundle)state[1],(JoinPoint)state[2]);return null;}
}
