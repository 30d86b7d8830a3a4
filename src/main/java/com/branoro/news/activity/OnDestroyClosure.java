/*
 * An AroundClosure whose run calls onDestroyBody on state[0] with the JoinPoint in state[1], the
 * order in which onDestroy packs them.
 */
package com.branoro.news.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnDestroyClosure extends AroundClosure {
    public  OnDestroyClosure (Object[] state) {
        super(state);
    } public Object run (Object[] STATE){ ((DetailActivity)state[0]).onDestroyBody((JoinPoint)state[1]);return null;}
}
