/*
 * Carries a photo tap through the AspectJ around-advice: state holds listener, view and join
 * point, and run passes them to PhotoClickListener.onClickBody.
 */
package com.branoro.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure{
    public OnClickClosure(Object[] args) {super(args);}
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoClickListener.onClickBody((PhotoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
